package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * Answer of the second registration step (买家信息). The caller only checks that it succeeded.
 */
public class BuyerInfo implements Serializable {
}

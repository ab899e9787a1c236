package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * Answer of a balance payment. The callers only check that it succeeded.
 */
public class balancePayBean implements Serializable {
}

package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A goods of the special price row of the old home page. No caller reads its fields.
 */
public class GoodsDetailInfoBean implements Serializable {
}

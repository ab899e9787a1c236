package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * 常用商品 / 收藏商品 list entry. No caller reads its fields.
 */
public class CommonList implements Serializable {
}

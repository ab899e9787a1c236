package cn.garlara.common.beans;

/**
 * Carries no data: an order's payment state changed, so order lists reload.
 */
public class PayEvent {
}

/*
 * Declares an empty class whose instances carry no data of their own.
 */
package cn.garlara.common.beans;

public class HomeLineEvent {
}

package com.ixnodor.agent.app.config;

/**
 * 配置接口类
 */

public interface IConfig {
	/**
	 * 配置解析器
	 * 
	 * @return 配置解析是否成功
	 */
	public boolean parse(Object data);
}

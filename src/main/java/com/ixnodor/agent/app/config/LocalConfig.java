/*
 * Loads the bundled asset ixnodor-mobile.xml once per process and writes its values into the
 * ConfigModel singleton. localConfigInit hands off to parseLocalXml, which opens the asset and
 * passes it to parseXml. parseXml finds the agent-app element and handles each child element by
 * its name. It sends the children of the appInfo element to parseAppInfo, which builds the server
 * URLs. Errors at every level are swallowed, so a missing or malformed file leaves ConfigModel
 * with whatever had been set before the failure.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the bundled asset ixnodor-mobile.xml once per process and copies its values into
 * ConfigModel; parse(Object) does nothing and always reports success.
 */
public class LocalConfig implements IConfig
{
	/**
	 * Static so the once-per-process guard holds across instances. It is set only after parseXml
	 * returns without throwing, so a failed load is tried again on the next call.
	 */
	private static volatile boolean localConfigInited = false;
	/**
	 * A single XPath shared by all instances and used only by parseXml.
	 */
	private static XPath path = XPathFactory.newInstance().newXPath();

	@Override
	public boolean parse(Object o)
	{
		return true;
	}

	/**
	 * Returns null both for a null node and when getTextContent throws, so callers only have to
	 * handle null.
	 */
	public static String getContent(Node node)
	{
		if (node == null)
		{
			return null;
		}

		try
		{
			return node.getTextContent();
		} catch (Exception e)
		{
		}
		return null;
	}

	private void parseAppInfo(NodeList xmlNodeList)
	{
		// Any exception ends appInfo parsing silently. Setters already called keep their values;
		// for example, an appKey set before a later failure stays set.
		try
		{
			// These are the defaults when appInfo lacks the matching element. The params are paths
			// appended to the domain. config and timer stay null so that default URLs can be built
			// from the domain after the loop.
			String dataDomain = null;
			String config = null;
			String dataParam = "/api/v2/mobile/sdk";
			String userParam = "/api/v2/mobile/sdk/user_info";
			String timer = null;
			String cdnParam = "/api/v2/mobile/sdk/cdn_provider";
			String configParam = "/api/v2/mobile/setting";

			if (null != xmlNodeList && xmlNodeList.getLength() > 0)
			{
				for (int i = 0; i < xmlNodeList.getLength(); i++)
				{
					Node child = xmlNodeList.item(i);
					String sAppEncrypted;
					String tmp = child.getNodeName();
					// DOM gives text, comment and other non-element nodes names that start with
					// "#", such as "#text" for whitespace between tags. Those nodes are skipped.
					if (StringUtil.isEmpty(tmp) || tmp.startsWith("#"))
					{
						continue;
					}

					sAppEncrypted = StringUtil.replace(getContent(child));
					// An element whose processed text is empty is ignored, so the default for that
					// setting survives.
					if (StringUtil.isEmpty(sAppEncrypted))
					{
						continue;
					}
					if (tmp.equals("appKey"))
					{
						ConfigModel.getInstance().setAppKey(sAppEncrypted);
					} 
					else if (tmp.equals("datadomain"))
					{
						dataDomain = StringUtil.substringReduce(sAppEncrypted, "/");
					} 
					else if (tmp.equals("dataparam"))
					{
						dataParam = StringUtil.substringAdd(sAppEncrypted,"/");
					} 
					else if (tmp.equals("userparam"))
					{
						userParam = StringUtil.substringAdd(sAppEncrypted,"/");
					} 
					else if (tmp.equals("config"))
					{
						// config and timer are taken as complete URLs and are not joined to the
						// domain.
						config = sAppEncrypted;
					} 
					else if (tmp.equals("timer"))
					{
						timer = sAppEncrypted;
					} 
					else if (tmp.equals("encrypted"))
					{
						// Only "true", in any letter case, turns encryption on; any other text,
						// such as "yes" or "1", turns it off.
						boolean b = sAppEncrypted.equalsIgnoreCase("true");
						ConfigModel.getInstance().setEncrypted(b);
					}
				}
			}

			// A built-in domain is used when no datadomain element was found. Example: with domain
			// D and no dataparam element, the data URL is D + "/api/v2/mobile/sdk".
			if (dataDomain == null)
			{
				dataDomain = "https://collector.example";
			}
			//数据URL
			ConfigModel.getInstance().setDataUrl(dataDomain + dataParam);
			//用户信息URL
			ConfigModel.getInstance().setUserInfoUrl(dataDomain + userParam); 

			// The CDN path has no XML override, so the CDN URL is always the domain plus the fixed
			// cdn_provider path.
			ConfigModel.getInstance().setCdnUrl(dataDomain + cdnParam);
			//服务器配置URL
			if (config == null)
			{
				// The default applies only without a config element; for example, domain D gives D
				// + "/api/v2/mobile/setting".
				config = dataDomain + configParam;
			}
			ConfigModel.getInstance().setServerConfigUrl(config);

			//时间服务器URL
			if (timer == null)
			{
				timer = dataDomain + "/api/v2/mobile/timestamp";
			}
			ConfigModel.getInstance().setTimerUrl(timer);
		} catch (Exception e)
		{
		}
	}

	private void parseXml(InputStream localFile) throws ParserConfigurationException,
			SAXException, IOException, XPathExpressionException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(localFile);
		localFile.close();
		// "agent-app" is evaluated relative to the document node, so it matches only a root
		// element with that name. Otherwise xmlNode is null and nothing is set.
		Node xmlNode = (Node)path.evaluate("agent-app", document, XPathConstants.NODE);

		if (xmlNode == null) {
			return;
		}

		NodeList xmlNodeList = xmlNode.getChildNodes();
		if (null != xmlNodeList && xmlNodeList.getLength() > 0)
		{
			for (int i = 0; i < xmlNodeList.getLength(); i++)
			{
				Node child = xmlNodeList.item(i);
				String str = child.getNodeName();

				if (StringUtil.isEmpty(str) || str.startsWith("#"))
				{
					continue;
				}
				// "true" in any letter case turns debug logging on in both ConfigModel and CLog.
				// Any other text turns it off in both.
				if (str.equals("debug"))
				{
					//debug模式
					String tmpDebugStr = child.getTextContent().toLowerCase();
	                if (tmpDebugStr.equals("true"))
	                {
	                	ConfigModel.getInstance().setLogDebug(true);
	    				CLog.setDebug(true);
	                }
	                else
	                {
	                	ConfigModel.getInstance().setLogDebug(false);
	    				CLog.setDebug(false);
	                }
				}
				else if (str.equals("injectJs"))
				{
					//设置js注入URL
					String url = StringUtil.replace(child.getTextContent());
					// Each of the injection settings follows the same rule: the text is passed
					// through StringUtil.replace and stored only when non-empty, so an empty
					// element keeps the earlier value.
					if(!StringUtil.isEmpty(url))
					{
						ConfigModel.getInstance().setJsUrl(url);
					}					
				}
				else if (str.equals("jsCodeType"))
				{
					//设置js注入codetype
					String codetype = StringUtil.replace(child.getTextContent());
					if(!StringUtil.isEmpty(codetype))
					{
						ConfigModel.getInstance().setJsCodeType(codetype);
					}					
				}
				else if (str.equals("jsInjectMode"))
				{
					//设置js注入方式
					String injectmode = StringUtil.replace(child.getTextContent());
					if(!StringUtil.isEmpty(injectmode))
					{
						ConfigModel.getInstance().setJsInjectMode(injectmode);
					}					
				}
				else if (str.equals("jsInjectPosition"))
				{
					//设置js注入位置
					String position = StringUtil.replace(child.getTextContent());
					if(!StringUtil.isEmpty(position))
					{
						ConfigModel.getInstance().setJsInjectPosition(position);
					}					
				}
				else if (str.equals("appInfo"))
				{
					/////////////应用信息////////////////
					parseAppInfo(child.getChildNodes());
				}
			}
		}
	}

	/**
	 * Public entry point; it returns whatever parseLocalXml returns.
	 */
	public boolean localConfigInit(Context context)
	{
		return parseLocalXml(context);
	}
	
	private boolean parseLocalXml(Context context)
	{
		if (localConfigInited)
		{
			return true;
		}

		try
		{
			parseXml(context.getAssets().open("ixnodor-mobile.xml"));
			localConfigInited = true;
		} catch (Exception e)
		{
		}
		// Returns true on success and on failure alike, so callers cannot detect a failed load
		// from the result.
		return true;
	}
}

/*
 * Turns JSON messages posted by scripts inside a WebView into monitoring beans and passes them to
 * DataManager. Click messages become one MEventBean, and Ajax messages become one MWebViewAjaxBean
 * per event. Resource and error messages both go to a thread-pool task that builds an
 * MWebViewResourceBean. That bean is kept in H5Util.concurrentHashMap under its page id until an
 * exit time or H5Util.isExitH5Page causes it to be inserted and removed. Every public entry point
 * returns early when ConfigModel's isCollect(3) is false, and each handler runs its text through
 * replaceData before parsing.
 */
package com.ixnodor.agent.app.mobile.h5;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MEventBean;
import com.ixnodor.agent.app.mobile.bean.MH5ErrorBean;
import com.ixnodor.agent.app.mobile.bean.MH5ResourceTimingBean;
import com.ixnodor.agent.app.mobile.bean.MRequestBean;
import com.ixnodor.agent.app.mobile.bean.MWebViewAjaxBean;
import com.ixnodor.agent.app.mobile.bean.MWebViewResourceBean;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.StringUtil;
import com.ixnodor.agent.app.util.ThreadPoolUtil;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CalledByWebview
{
	/**
	 * Copied into sender_name of click events and into target_name of resource and Ajax beans;
	 * stays empty when the no-argument constructor is used.
	 */
	public  String className = "";
	/**
	 * Returns true for resource entries that must be skipped: a null or empty name, or a name
	 * ending in "Event4Android.js".
	 */
	private boolean checkName(String name){
		if(name == null || "".equals(name) || name.endsWith("Event4Android.js")){
			return true;
		}
		return false;
	}
	public CalledByWebview()
	{
	}
	public CalledByWebview(String className)
	{
		super();
		this.className = className;
	}
	
	/** 点击事件*/
	@SuppressWarnings("unused")
	public void send(String msg)
	{
		// When collection is off, the message is neither logged nor parsed.
		if(!ConfigModel.getInstance().isCollect(3)){
			return;
		}

		CLog.i("WebView onClick --------- JS Callback Data:"+ msg);
		handleonClick(msg);
	}
	
	/**
	 * Expects a top-level JSON object with a "payload" object. A missing payload, a non-object top
	 * level (ClassCastException) or unparsable text all end in the outer catch, so no event is
	 * inserted.
	 */
	public void handleonClick(String msg){
		String event_tag = "web_click";
		try {
				msg = replaceData(msg);
				JSONTokener jsonParser = new JSONTokener(msg);
				JSONObject myJsonObject = (JSONObject) jsonParser.nextValue();
				
				JSONObject payload = myJsonObject.getJSONObject("payload");
				
				String value = null;
				String linkUrl = null;
				String pageId = null;
				String url = null;
				// org.json's optString returns "" for an absent key, so after this block the
				// fields are normally empty strings rather than null.
				try{
					value = payload.optString("linkText");
					linkUrl = payload.optString("linkUrl");
					pageId = payload.optString("page_id");
					url = payload.optString("url");
				}catch(Exception e){
					CLog.e("handleonClick Exception : ",e);
				}
				// Newlines are flattened to spaces so the link text and URL are stored on one
				// line.
				if(value != null) value = value.replace('\n', ' ');
				if(linkUrl != null) linkUrl = linkUrl.replace('\n', ' ');
				
				MEventBean bean = new MEventBean();
				bean.setEvent_type(event_tag);
				bean.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
				bean.setAction_name(event_tag);
				bean.setAction_title(value==null?event_tag:value);//添加webview的点击事件
				// Reassigned only after action_name was set, so action_name stays "web_click"
				// while event_tag becomes, for example, "web_Buy" for link text "Buy", or "web_"
				// when the text is empty.
				if(value != null) event_tag = "web_"+value;
				bean.setEvent_tag(event_tag);
				bean.setSender_name(className);
				bean.setSuperview_name("");//webview上面的view为nul
				bean.setTarget_name(ViewManager.getCurrViewName());
				bean.setLink_url(linkUrl==null?"N":linkUrl);//网页中没有url的控件，置为“N”
				String eventId = StringUtil.getUniqueID();
				bean.setEvent_id(eventId);
				bean.setWeb_url(url);
				bean.setPage_id(pageId);
				// Records this event id and tag as the current interaction before the bean is
				// queued for storage.
				ViewManager.setCurrEventInfo(eventId, event_tag);//存储当前交互事件
			DataManager.insert(bean);
		} catch (Exception e) {
			CLog.e("WebView onClick Error : ", e);
		}
		
	}
	
	
	
	/** 资源性能*/
	@SuppressWarnings("unused")
	public void ressend(String msg)
	{
		if(!ConfigModel.getInstance().isCollect(3)){
			return;
		}

		CLog.i("WebView Resource -------- JS Callback Data : "+ msg);
		// Parsing is handed to the thread pool, so ressend returns before the resource data is
		// handled.
		jsexecute(msg);
	}
	
	/**
	 * Builds one page bean per page_id across several messages. Navigation timing, resource
	 * entries and script errors are merged into it, and it is written out only when an exit time
	 * arrives or the page-exit flag is set.
	 */
	public void handleResource(String msg){
		long enter = 0;
		String url = "";
		String domain = "";
		String uri = "";
		String port = "";
		String trace_id = "";
		boolean isExistPageTime = false;
		String pageId = "";
		try {	//同步H5性能数据
				// Only messages typed "ixnodor_monitor" continue past the checks below; any other
				// type returns without output.
				msg = replaceData(msg);
            	JSONObject myJsonObject = new JSONObject(msg);
            	
            	// Only messages typed "ixnodor_monitor" are handled here. Every other type is
            	// ignored silently.
            	if(myJsonObject.isNull("type")) return;
            	String payloadtype = myJsonObject.optString("type",null);
            	if(payloadtype == null || !payloadtype.equals("ixnodor_monitor")) return;
            	JSONObject payload = myJsonObject.getJSONObject("payload");
            	
            	url = payload.optString("url","");
            	long exit = payload.optLong("exitTime",0);
            	enter = payload.optLong("enterTime",0);
            	domain  = payload.optString("domain","");
            	port = payload.optString("port","");
            	uri = payload.optString("uri","");
            	trace_id = payload.optString("trace_id","");
            	pageId = payload.optString("page_id","");
            	// Blank pages ("about:blank", "blank" or an empty URL) are ignored.
            	if(url.equals("about:blank")||url.equals("")||url.equals("blank")) return;
            	// When the payload carries no domain, it is derived from the URL. If no domain can
            	// be found either way, the message is dropped.
            	if (domain.equals("")){
					if (url.equals("")) {
						return;
					}
					domain = StringUtil.parseUrlDomain(url);
				}
				if (domain.equals("")){
					return;
				}
            	MWebViewResourceBean MbeanTiming = null;
            	
            	// A bean already in the map means an earlier message for the same page was stored.
            	// isExistPageTime then stops the header fields and the httpData call from being
            	// repeated.
            	MbeanTiming = H5Util.concurrentHashMap.get(pageId);
            
            	if(MbeanTiming == null){
            		MbeanTiming = new MWebViewResourceBean();
            	}else{
            		isExistPageTime = true;
            	}
            	int navigationTimingCount  = 0;
            	int resourceTimingCount = 0;
            	int errorCount = 0;
            	try{
	            	if(!payload.isNull("navigationTiming")){
	            		JSONObject navigationTiming = payload.getJSONObject("navigationTiming");
	            		if(navigationTiming.length()>0 ){
	            			// Every navigation timestamp goes through
	            			// IxnodorTimer.getIxnodorTimeMilli before storage, with 0 passed for a
	            			// missing key.
	            			MbeanTiming.setPageTime(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("pageTime",0)));
	            			MbeanTiming.setNavigationStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("navigationStart",0)));
	            			MbeanTiming.setRedirectStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("redirectStart",0)));
	            			MbeanTiming.setRedirectEnd(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("redirectEnd",0)));
	            			MbeanTiming.setFetchStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("fetchStart",0)));
	            			MbeanTiming.setDomainLookupStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("domainLookupStart",0)));
	            			MbeanTiming.setDomainLookupEnd(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("domainLookupEnd",0)));
	            			MbeanTiming.setConnectStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("connectStart",0)));
	            			MbeanTiming.setConnectEnd(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("connectEnd",0)));
	            			MbeanTiming.setSecureConnectionStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("secureConnectionStart",0)));
	            			MbeanTiming.setRequestStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("requestStart",0)));
	            			MbeanTiming.setResponseStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("responseStart",0)));
	            			MbeanTiming.setResponseEnd(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("resopnseEnd",0)));
	            			
	            			MbeanTiming.setUnloadEventStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("unloadEventStart",0)));
	            			MbeanTiming.setUnloadEventEnd(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("unloadEventEnd",0)));
	            			
	            			MbeanTiming.setDomLoading(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("domLoading",0)));
	            			MbeanTiming.setDomInteractive(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("domInteractive",0)));
	            			MbeanTiming.setDomContentLoadedEventStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("domContentLoadedEventStart",0)));
	            			MbeanTiming.setDomContentLoadedEventEnd(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("domContentLoadedEventEnd",0)));
	            			MbeanTiming.setDomComplete(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("domComplete",0)));
	            			MbeanTiming.setLoadEventStart(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("loadEventStart",0)));
	            			MbeanTiming.setLoadEventEnd(IxnodorTimer.getIxnodorTimeMilli(navigationTiming.optLong("loadEventEnd",0)));
	            			// A missing responseEnd takes the first DOM milestone later than
	            			// responseStart. Example: responseStart 1000, domLoading 0,
	            			// domInteractive 1200 gives responseEnd 1200, because 0 is not greater
	            			// than 1000.
	            			if(MbeanTiming.getResponseEnd()==0 && MbeanTiming.getResponseStart() != 0){
	            				if(MbeanTiming.getDomLoading() > MbeanTiming.getResponseStart()){
	            					MbeanTiming.setResponseEnd(MbeanTiming.getDomLoading());
	            				}else if(MbeanTiming.getDomInteractive() > MbeanTiming.getResponseStart()){
	            					MbeanTiming.setResponseEnd(MbeanTiming.getDomInteractive());
	            				}else if(MbeanTiming.getDomContentLoadedEventStart() > MbeanTiming.getResponseStart()){
	            					MbeanTiming.setResponseEnd(MbeanTiming.getDomContentLoadedEventStart());
	            				}else if(MbeanTiming.getDomContentLoadedEventEnd() > MbeanTiming.getResponseStart()){
	            					MbeanTiming.setResponseEnd(MbeanTiming.getDomContentLoadedEventEnd());
	            				}else if(MbeanTiming.getDomComplete() > MbeanTiming.getResponseStart()){
	            					MbeanTiming.setResponseEnd(MbeanTiming.getDomComplete());
	            				}
	            			}
	            			// A missing domContentLoadedEventEnd falls back to domComplete, which
	            			// may itself be 0.
	            			if(MbeanTiming.getDomContentLoadedEventEnd()==0){
	            				MbeanTiming.setDomContentLoadedEventEnd(MbeanTiming.getDomComplete());
	            			}
	            			// Screen time is stored relative to navigationStart and clamped at
	            			// zero: sc 1500 with navigationStart 1000 gives 500, and 900 with 1000
	            			// gives 0.
	            			long sc_time = IxnodorTimer.getIxnodorTimeMilli(payload.optLong("sc_time",0))-MbeanTiming.getNavigationStart();
	            			
	            			if(sc_time<0){
	            				sc_time = 0;
	            			}
	            			MbeanTiming.setSc_time(sc_time);
	            			MbeanTiming.setSc_width(payload.optLong("sc_width",0));
	            			MbeanTiming.setSc_height(payload.optLong("sc_height",0));
	            			MbeanTiming.setPage_id(pageId);
	            			// A fresh id is generated each time navigation timing is parsed. It is
	            			// kept in the requestid field and read when a new page bean is first
	            			// stored below.
	            			requestid = StringUtil.getUniqueID();	
	            			// The three counters decide whether the bean is stored in the map at
	            			// all.
	            			navigationTimingCount++;
	            		}
	            	}
            	}catch(Exception e){
            		CLog.e("WebView Resource Parse NavigationTiming Error = ",e);
            	}
            	// Each resource entry is parsed in its own try, so a bad entry is logged and
            	// skipped. Failures outside the loop, such as a non-array value, are swallowed
            	// silently.
            	try{
            		if(!payload.isNull("resourceTiming")){
	            		JSONArray resourceTiming = payload.getJSONArray("resourceTiming");
	            		if(resourceTiming.length()>0 ){
	            			for(int i=0;i < resourceTiming.length();i++){
	            				try {
	            					JSONObject resource = resourceTiming.getJSONObject(i);
									
	            					MH5ResourceTimingBean mh5ResourceTimingBean = new MH5ResourceTimingBean();
	            					mh5ResourceTimingBean.setConnectStart(resource.optLong("connectStart",0));
	            					mh5ResourceTimingBean.setConnectEnd(resource.optLong("connectEnd",0));
	            					mh5ResourceTimingBean.setDomainLookupStart(resource.optLong("domainLookupStart",0));
	            					mh5ResourceTimingBean.setDomainLookupEnd(resource.optLong("domainLookupEnd",0));
	            					mh5ResourceTimingBean.setDuration(resource.optLong("duration",0));
	            					// Entries with a negative duration are dropped before any
	            					// further fields are read.
	            					if(mh5ResourceTimingBean.getDuration() < 0){
	            						continue;
	            					}
	            					mh5ResourceTimingBean.setEntryType(resource.optString("entryType",""));
	            					mh5ResourceTimingBean.setFetchStart(resource.optLong("fetchStart",0));
	            					// Missing DNS times fall back along the chain: fetchStart,
	            					// then domainLookupStart. Example: fetchStart 12 with both
	            					// lookup times 0 gives 12 for each.
	            					if(mh5ResourceTimingBean.getDomainLookupStart()==0){
	            						mh5ResourceTimingBean.setDomainLookupStart(mh5ResourceTimingBean.getFetchStart());
	            					}
	            					if(mh5ResourceTimingBean.getDomainLookupEnd()==0){
	            						mh5ResourceTimingBean.setDomainLookupEnd(mh5ResourceTimingBean.getDomainLookupStart());
	            					}	
	            					mh5ResourceTimingBean.setInitiatorType(resource.optString("initiatorType",""));
	            					mh5ResourceTimingBean.setName(resource.optString("name",""));
	            					// The name check runs after the timing fields are set but
	            					// before the entry is added, so skipped names leave no trace.
	            					if(checkName(mh5ResourceTimingBean.getName())) {
	            						continue;
	            					}
	            					
	            					mh5ResourceTimingBean.setRedirectStart(resource.optLong("redirectStart",0));
	            					mh5ResourceTimingBean.setRedirectEnd(resource.optLong("redirectEnd",0));
	            					mh5ResourceTimingBean.setRequestStart(resource.optLong("resquestStart",0));
	            					mh5ResourceTimingBean.setResponseStart(resource.optLong("responseStart",0));
	            					mh5ResourceTimingBean.setResponseEnd(resource.optLong("responseEnd",0));
	            					mh5ResourceTimingBean.setSecureConnectionStart(resource.optLong("secureConnectionStart",0));
	            					mh5ResourceTimingBean.setStartTime(resource.optLong("startTime",0));
	            					// Missing request and response times cascade from startTime.
	            					// Example: startTime 40 with the other three at 0 sets
	            					// requestStart, responseStart and responseEnd all to 40.
	            					if(mh5ResourceTimingBean.getRequestStart()==0){
	            						mh5ResourceTimingBean.setRequestStart(mh5ResourceTimingBean.getStartTime());
	            					}
	            					if(mh5ResourceTimingBean.getResponseStart()==0){
	            						mh5ResourceTimingBean.setResponseStart(mh5ResourceTimingBean.getRequestStart());
	            					}
	            					if(mh5ResourceTimingBean.getResponseEnd()==0){
	            						mh5ResourceTimingBean.setResponseEnd(mh5ResourceTimingBean.getResponseStart());
	            					}
		            				// Entries are stored on the page bean as their toString text,
		            				// not as objects.
		            				MbeanTiming.addResourceItem(mh5ResourceTimingBean.toString());
		            				resourceTimingCount++;
								} catch (Exception e) {
									CLog.e("WebView Resource Parse ResourceTiming Error : ", e);
								}
	            			}
	            		}
	            	}
            	}catch(Exception e){

            	}
				// This block has no own outer try. A non-array error_list therefore aborts the
				// whole message at the outer catch, skipping storage and any insert below.
				if(!payload.isNull("error_list")){
					JSONArray error_list = payload.getJSONArray("error_list");
					if(error_list.length()>0){
						for(int i=0;i<error_list.length();i++){
							try {
								JSONObject error = error_list.getJSONObject(i);
								MH5ErrorBean errorBean = new MH5ErrorBean();
								errorBean.setRequest_id(StringUtil.getUniqueID());
								long errTime = IxnodorTimer.getIxnodorTimeMilli(error.optLong("time",0));
								// An error time that StringUtil.isTimestamp rejects is replaced
								// with the current time.
								if(!StringUtil.isTimestamp(errTime)){
									errTime = IxnodorTimer.getIxnodorTimeMilli();
								}
								errorBean.setTime(errTime);
								errorBean.setUrl(error.optString("url",""));
								errorBean.setMsg(error.optString("msg",""));
								errorBean.setLine(error.optLong("line",0));
								errorBean.setColumn(error.optLong("column",0));
								errorBean.setType(error.optString("type",""));
								errorBean.setStack(error.optString("stack",""));
								MbeanTiming.addErrorItem(errorBean.toString());
								errorCount++;
							} catch (Exception e) {
								CLog.e("WebView Parse Error info = ",e);
							}
						}
					}
				}
				// The page bean enters the map only if at least one section produced data. Header
				// fields are filled only on first storage, and the timestamp is enterTime or the
				// current time when enterTime is 0.
				if(navigationTimingCount>0 || resourceTimingCount>0 || errorCount>0){
					if(!isExistPageTime){
						MbeanTiming.setRequest_id((requestid==null?StringUtil.getUniqueID():requestid));
						MbeanTiming.setTimestamp((enter==0?IxnodorTimer.getIxnodorTimeMilli():enter));
						MbeanTiming.setTarget_name(className); //父view名称
						MbeanTiming.setLink_url(url);
						MbeanTiming.setDomain(domain);
						MbeanTiming.setPort(port);
						MbeanTiming.setUri(uri);
						MbeanTiming.setTrace_id(trace_id);
						MbeanTiming.setData_type(1);
						MbeanTiming.setPage_id(pageId);
						// Also records the page load as an MRequestBean spanning navigationStart
						// to pageTime.
						httpData(url,MbeanTiming.getNavigationStart(),MbeanTiming.getPageTime());
					}
					
					H5Util.concurrentHashMap.put(pageId, MbeanTiming);
					
				}
					
					// A positive exit time finalises the page. Example: timestamp 10000 and
					// exitTime 13500 give js_duration 3500, then insert and removal. A duration of
					// zero or less inserts nothing and keeps any map entry.
					if(exit>0){
						long jsDuration = exit-MbeanTiming.getTimestamp();
						if(jsDuration > 0){
							MbeanTiming.setJs_duration(jsDuration);
							DataManager.insert(MbeanTiming);
							H5Util.concurrentHashMap.remove(pageId);
						}
					}else if(H5Util.isExitH5Page){
						MbeanTiming.setJs_duration(IxnodorTimer.getIxnodorTimeMilli()-MbeanTiming.getTimestamp());
						DataManager.insert(MbeanTiming);
		            	H5Util.concurrentHashMap.remove(pageId);
					}
         	
			} catch (Exception e) {
				CLog.e("WebView Resource Parse Error : ", e);
			}
	}
	
	/** Ajax请求*/
	@SuppressWarnings("unused")
	public void ajaxsend(String msg)
	{
		if(!ConfigModel.getInstance().isCollect(3)){
			return;
		}
		CLog.i("WebView Ajax ---------- JS Callback Data:"+ msg);
		handleAjax(msg);
	}
	
	/**
	 * Handles only "ixnodor_monitor_ajax" messages. A payload without an "events" array produces
	 * nothing, and each event becomes its own inserted bean.
	 */
	public void handleAjax(String msg){
		try {	//同步H5性能数据
			msg = replaceData(msg);
        	JSONObject myJsonObject = new JSONObject(msg);
        	if(myJsonObject.isNull("type")) return;
        	String payloadtype = myJsonObject.optString("type",null);
        	// Only "ixnodor_monitor_ajax" messages are handled. A payload without an events
        	// array produces nothing.
        	if(payloadtype == null || !payloadtype.equals("ixnodor_monitor_ajax")) return;
        	JSONObject payload = myJsonObject.getJSONObject("payload");
        	
        	String link_url = payload.optString("url","");
        	String uri  = payload.optString("uri","");
        	String page_id = payload.optString("page_id","");
        	if(payload.isNull("events")) return;
        	JSONArray events_array = payload.getJSONArray("events");
        	if(events_array.length()>0){
        		for(int i=0;i<events_array.length();i++){
        			try{
        				JSONObject event = events_array.getJSONObject(i);
            			// Domain and port come from the payload, so every event in one message
            			// shares them. An empty domain falls back to the page URL, and the port is
            			// always appended, e.g. "a.com" and "8080" give "a.com:8080", while an
            			// empty port gives "a.com:".
            			String domain  = payload.optString("domain","");
            			String port = payload.optString("port","");
    					if("".equals(domain) && !"".equals(link_url)){
    						domain = link_url;
    					}
    					domain = domain+":"+port;
    					MWebViewAjaxBean bean = new MWebViewAjaxBean();
        				bean.setTrace_id(event.optString("trace_id",""));
        				bean.setRequest_id(StringUtil.getUniqueID());
        				bean.setTarget_name(className); //父view名称
        				bean.setLink_url(link_url);
        				bean.setDomain(domain);
        				bean.setPort(port);
        				bean.setUri(uri);
        				bean.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
        				// Overwritten further down by the event's own "timeout" value.
        				bean.setTimeout(IxnodorTimer.getIxnodorTimeMilli());
        				bean.setEve_type(event.optString("eve_type",""));
        				bean.setReq_url(event.optString("req_url",""));
        				bean.setReq_method(event.optString("req_method",""));
        				bean.setIs_asyn(event.optBoolean("is_asyn",false));
        				// Each event timestamp goes through IxnodorTimer.getIxnodorTimeMilli, with
        				// 0 passed when the key is missing.
        				bean.setReq_time(IxnodorTimer.getIxnodorTimeMilli(event.optLong("req_time",0)));
        				bean.setReq_size(event.optLong("req_size",0));
        				bean.setFirstbyte_time(IxnodorTimer.getIxnodorTimeMilli(event.optLong("firstbyte_time",0)));
        				bean.setLastbyte_time(IxnodorTimer.getIxnodorTimeMilli(event.optLong("lastbyte_time",0)));
        				bean.setCb_start_time(IxnodorTimer.getIxnodorTimeMilli(event.optLong("cb_start_time",0)));
        				bean.setCb_end_time(IxnodorTimer.getIxnodorTimeMilli(event.optLong("cb_end_time",0)));
        				bean.setRes_time(IxnodorTimer.getIxnodorTimeMilli(event.optLong("res_time",0)));
        				bean.setNew_xhr_time(IxnodorTimer.getIxnodorTimeMilli(event.optLong("new_xhr_time",0)));
        				bean.setOpen_time(IxnodorTimer.getIxnodorTimeMilli(event.optLong("open_time",0)));
        				bean.setSend_time(IxnodorTimer.getIxnodorTimeMilli(event.optLong("send_time",0)));
        				bean.setOnreadystatechange_time(IxnodorTimer.getIxnodorTimeMilli(event.optLong("onreadystatechange_time",0)));
        				bean.setRep_code(event.optInt("rep_code",0));
        				bean.setCode_text(event.optString("code_text",""));
        				bean.setRep_size(event.optLong("rep_size",0));
        				bean.setTimeout(event.optLong("timeout",0));
        				bean.setIs_err(event.optInt("is_err",0));
        				bean.setPage_id(page_id);
        				// A failure in one event is logged and the loop continues with the next
        				// event.
        				DataManager.insert(bean);
        			}catch(Exception e){
        				CLog.e("WebView Ajax Parse Events Error : ", e);
        			}
        			
        		}
        	}
        	
			} catch (Exception e) {
				e.printStackTrace();
				CLog.e("WebView Ajax Parse Error : ", e);
			}
	}
	
	/** 报错信息*/
	@SuppressWarnings("unused")
	public void errsend(String msg)
	{
		if(!ConfigModel.getInstance().isCollect(3)){
			return;
		}
		CLog.i("WebView Error ----------- JS Callback Data : "+ msg);
		// Error reports take the same path as resource data: they are handled only when typed
		// "ixnodor_monitor", with an "error_list" inside the payload.
		jsexecute(msg);
	}
	
	/** 获取页面ID，传入1时重新生成*/
	public String getPageId(int isPost){
		// page_id is static and therefore shared by every instance. Passing 1 replaces it with a
		// new random UUID, and any other value returns the current one unchanged.
		if(isPost==1){
			page_id = UUID.randomUUID().toString();
		}
		return page_id;
	}
	
	/**
	 * Initialised once when the class loads, so a page id exists before getPageId is first called.
	 */
	public static String page_id = UUID.randomUUID().toString();
	
	//把线程执行逻辑封装成一个Runnable类，然后交给该线程池对象，让其执行该Runnable类
    private void jsexecute(final String msg){
    	// Wraps handleResource in a Runnable for ThreadPoolUtil, so the caller returns at once
    	// while parsing runs on a pool thread.
    	ThreadPoolUtil.addThreadPoolTask(new Runnable() {
            public void run() {
            	handleResource(msg);
        	}
    	});
    }
	/**
	 * Replaces the two-character sequence backslash-n with "<br>" before parsing, so escaped
	 * newlines in strings arrive as "<br>". Null becomes "", which fails JSON parsing and ends in
	 * each caller's catch.
	 */
	private String replaceData(String msg){
    	if(msg != null){
    		msg = msg.replace("\\n", "<br>");
    	}else{
    		msg = "";
    	}
    	return msg;
    }
	/**
	 * Builds a request record for a page load. response_time is rTime minus sTime cast to int,
	 * e.g. 3200 - 1000 gives 2200. The error fields are fixed at "0" and 0, and any exception is
	 * swallowed so it cannot stop the resource handling.
	 */
	private void httpData(String url,long sTime,long rTime){
		try {
			MRequestBean bean = new MRequestBean();
			bean.setUrl(url);
			bean.setRequest_id(StringUtil.getUniqueID());
			bean.setDomain(StringUtil.parseUrlDomain(url));
			bean.setSession_id(SessionProcessor.getInstance().getSessionId());
			bean.setHttpMethod("");
			bean.setExecute_time(sTime);
			bean.setResponse_time((int)(rTime - sTime));
			bean.setError_code("0");
			bean.setError_type("0");
			bean.setIs_error(0);
			bean.setView_id(ViewManager.getCurrViewId());
			DataManager.insert(bean);
		} catch (Exception e) {
			
		}
		
	}
	/**
	 * Written while navigation timing is parsed and read when a new page bean is first stored; it
	 * keeps its last value between messages.
	 */
	public String requestid = null;
}

/*
 * Holds one JavaScript source string for evaluation inside a web page, where it wraps
 * XMLHttpRequest and fetch to record each request's URL, method, size, status and timings,
 * collects window error events, navigation and resource timing, and image load time in the first
 * screen, and sends link and element clicks. Reports go to a native object named jsinterface, or
 * through jsinterface.call when window.Harmony is "1". A report is sent once just after start,
 * then every 3 seconds, on beforeunload or unload, and when the page turns hidden. Ajax events
 * whose req_url contains either address held in l are dropped before sending.
 */
package com.ixnodor.agent.app.config;

/**
 * Holds constants only and evaluates nothing itself, so the caller must inject JSString into the
 * page. During start the script calls jsinterface.getPageId, and later ajaxsend, errsend, ressend
 * and send, so the page needs that bridge object. Resource timing is sent as a delta:
 * cacheResourceTimingLength keeps the count already reported, so 12 entries followed by 15 yields
 * the last 3 and then an empty list. Sizes count any character above 127 or '^' as 2, so "a^é"
 * counts as 5. A status of 400 or more sets is_err to 1, so 404 gives 1 and 302 gives 0.
 */
public class JSManager {
    /**
     * The script runs only once per window. It returns at once when window.IxnodorVersion is
     * already set, so injecting it again after a reload or a second evaluation does not wrap
     * XMLHttpRequest or fetch twice.
     */
    public static final String JSString = "window.cw_web_type=\"Android\",function(c){if(!c.IxnodorVersion){c.IxnodorVersion=\"1.5.0\";" +
            "var t,n,r,o,i,a,e,s,d,l={SendUrl:\"data.collector.example/api/v2/browser/page\",ajaxUrl:\"data.collector.example/api/v2/browser/ajax\"}," +
            "u=c.location.href,m=c.location.hostname,f=c.location.pathname,p=c.location.host,g={base:{},events:[]}," +
            "h={type:\"getpageid\",reset:1},y={type:\"getpageid\",reset:0},v=(o=\"cloudwise_wrapper\",i={}," +
            "{on:function(e,t){i[e]=D(e).concat(t)},listener:D,emit:q," +
            "addEvent:function(e,t,n){c.addEventListener?e.addEventListener(t,n,!1):e.attachEvent(\"on\"+t,n)}," +
            "removeEvent:function(e,t,n){c.addEventListener?e.removeEventListener(t,n,!1):e.detachEvent(\"on\"+t,n)}," +
            "eventsWrapper:R,eventLisenerWrapper:function(e,t,n){for(var r=0,i=t.length;r<i;r++){var o=t[r],a=e[o];N(a)||(e[o]=R(a,o,n))}}," +
            "lenReg:function(e){for(var t=0,n=0;n<e.length;n++)127<e.charCodeAt(n)||94==e.charCodeAt(n)?t+=2:t++;return t},getPort:H," +
            "getUrlDomainPort:function(e){var t,n,r=80;return r=-1<e.indexOf(\"://\")?-1<(n=e.split(\"://\")[1].split(\"/\")[0]).indexOf(\":\")?" +
            "(t=n.split(\":\")[0],n.split(\":\")[1]):(t=n,0==e.indexOf(\"https:\")?\"443\":\"80\"):(t=c.location.hostname,H()),{domain:t,port:r}}," +
            "domReady:(r=n=!(t=[]),function(e){n?e.call(c):t.push(e),n||r||(r=!0,c.addEventListener?document.addEventListener(\"DOMContentLoaded\",J,!1):c.attachEvent&&M())})," +
            "processUUID:function(){return\"xxxxxxxx-xxxx-xxxx-yxxx-xxxxxxxxxxxx\".replace(/[xy]/g,function(e){var t=16*Math.random()|0;return(\"x\"==e?t:3&t|8).toString(16)})}});" +
            "d=[\"onreadystatechange\",\"onload\",\"onerror\",\"onabort\",\"onloadstart\",\"onloadend\",\"onprogress\",\"ontimeout\"]," +
            "XMLHttpRequest&&(a=XMLHttpRequest,XMLHttpRequest=function(){var e=new a(arguments);return v.emit(\"new-xhr\",[e]),e.onreadystatechange=function(){}," +
            "a.prototype.addEventListener&&(e.addEventListener(\"readystatechange\",function(){v.eventLisenerWrapper(this,d,\"-xhr-\")})," +
            "v.eventLisenerWrapper(e,[\"addEventListener\",\"removeEventListener\"],\"-xhr-\"),e.addEventListener(\"loadstart\",function(){},!1)),e}," +
            "XMLHttpRequest.ixnodor_original=a,XMLHttpRequest.prototype=a.prototype,v.eventLisenerWrapper(XMLHttpRequest.prototype,[\"open\",\"send\"],\"-xhr-\")," +
            "v.on(\"open-xhr-start\",function(e,t){v.eventLisenerWrapper(e,d,\"-xhr-\")}),v.on(\"send-xhr-start\",function(e,t){v.eventLisenerWrapper(e,d,\"-xhr-\")}))," +
            "c.fetch&&((s=c.fetch)[e=\"ixnodor_wrapper\"]||(c.fetch=function(){var e=Array.prototype.slice.call(arguments),i=s.apply(this,e);v.emit(\"fetch-start\",[i,e]);" +
            "var o=i.then;return i.then=function(){for(var e=Array.prototype.slice.call(arguments),t=0,n=e.length;t<n;t++){var r=e[t];\"function\"==typeof r&&(e[t]=function(t){return function(){" +
            "try{var e=Array.prototype.slice.call(arguments);return i.__ixnodor_fetch||v.emit(\"fetch-then-start\",[i,e]),t.apply(this,e)}catch(e){throw e}" +
            "finally{i.__ixnodor_fetch||v.emit(\"fetch-then-end\",[i])}}}(r))}return o.apply(this,e)},i.then(function(){}),i},c.fetch[e]=!0))," +
            "XMLHttpRequest&&(v.on(\"new-xhr\",function(e,t){e.ixnodor_metrics={eve_type:\"ajax\",new_xhr_time:(new Date).getTime()}})," +
            "v.on(\"open-xhr-start\",function(e,t){e.ixnodor_metrics||(e.ixnodor_metrics={eve_type:\"ajax\",new_xhr_time:(new Date).getTime()})," +
            "e.ixnodor_metrics.open_time=(new Date).getTime(),e.ixnodor_metrics.req_url=t[1],e.ixnodor_metrics.domain=v.getUrlDomainPort(t[1]).domain," +
            "e.ixnodor_metrics.port=v.getUrlDomainPort(t[1]).port,e.ixnodor_metrics.req_metnod=t[0].toLocaleLowerCase(),e.ixnodor_metrics.is_asyn=t[2]})," +
            "v.on(\"send-xhr-start\",function(e,t){e.ixnodor_metrics.send_time=(new Date).getTime(),e.ixnodor_metrics.req_time=(new Date).getTime(),e.ixnodor_metrics.req_size=A(t[0])})," +
            "v.on(\"onreadystatechange-xhr-start\",function(e,t){e.ixnodor_metrics.onreadystatechange_time=(new Date).getTime(),I(e)}),v.on(\"onreadystatechange-xhr-end\",function(e,t){U(e)})," +
            "v.on(\"onload-xhr-start\",function(e,t){e.ixnodor_metrics.onreadystatechange_time=(new Date).getTime(),I(e)}),v.on(\"onload-xhr-end\",function(e,t){U(e)})," +
            "v.on(\"addEventListener-xhr-start\",function(e,t){var n=t[1];\"function\"==typeof n&&(t[1]=n.ixnodor_wrapped||v.eventsWrapper(n,\"eventListener-xhr-fn-\"))})," +
            "v.on(\"removeEventListener-xhr-start\",function(e,t){var n=t[1].ixnodor_wrapped;n&&(t[1]=n)})," +
            "v.on(\"eventListener-xhr-fn-start\",function(e,t){t=t[0];\"readystatechange\"!=t.type&&\"load\"!=t.type||I(e)})," +
            "v.on(\"eventListener-xhr-fn-end\",function(e,t){t=t[0];\"readystatechange\"!=t.type&&\"load\"!=t.type||U(e)}))," +
            "c.fetch&&(v.on(\"fetch-start\",function(e,t){e.ixnodor_metrics={eve_type:\"ajax\",is_asyn:!0,req_metnod:\"get\",req_time:(new Date).getTime(),req_size:0,timeout:0}," +
            "\"string\"==typeof t[0]?e.ixnodor_metrics.req_url=t[0]:t[0]instanceof Request&&(e.ixnodor_metrics.req_url=t[0].url,e.ixnodor_metrics.domain=v.getUrlDomainPort(t[0].url).domain," +
            "e.ixnodor_metrics.port=v.getUrlDomainPort(t[0].url).port,e.ixnodor_metrics.req_metnod=t[0].method.toLocaleLowerCase())," +
            "1<t.length&&(e.ixnodor_metrics.req_size=A(t[1].body),t[1].method&&(e.ixnodor_metrics.req_metnod=t[1].method.toLocaleLowerCase()))})," +
            "v.on(\"fetch-then-start\",function(t,e){e[0]instanceof Response&&(e=e[0].clone(),t.ixnodor_metrics.rep_code=e.status,t.ixnodor_metrics.code_text=e.statusText," +
            "t.ixnodor_metrics.is_err=e.status<400?0:1,e.blob().then(function(e){t.ixnodor_metrics.rep_size=e.size||0,t.__ixnodor_fetch&&g.events.push(t.ixnodor_metrics),t.__ixnodor_fetch=!0})," +
            "t.ixnodor_metrics.res_time=t.ixnodor_metrics.cb_start_time=t.ixnodor_metrics.lastbyte_time=t.ixnodor_metrics.firstbyte_time=(new Date).getTime())})," +
            "v.on(\"fetch-then-end\",function(e){e.ixnodor_metrics.cb_end_time=(new Date).getTime(),e.__ixnodor_fetch&&g.events.push(e.ixnodor_metrics),e.__ixnodor_fetch=!0}));" +
            "var _,w,E,x,L=(_=[],c.addEventListener&&c.addEventListener(\"error\",function(e){!function(e,t,n,r){\"object\"!=typeof e&&(e={timeStamp:(new Date).getTime(),message:arguments[0],filename:t||\"\",lineno:n||0,colno:r||0});" +
            "var i={};i.time=(new Date).getTime(),i.url=e.filename,i.msg=e.message,i.line=e.lineno,i.column=e.colno,e.error?(i.type=e.error.name||e.type,i.stack=e.error.stack):" +
            "(-1<i.msg.indexOf(\"Uncaught \")?i.stack=i.msg.split(\"Uncaught \")[1]+\" at \"+i.url+\":\"+i.line+\":\"+i.column:i.stack=i.msg+\" at \"+i.url+\":\"+i.line+\":\"+i.column," +
            "i.type=i.stack.slice(0,i.stack.indexOf(\":\"))),-1<i.type.toLowerCase().indexOf(\"script error\")&&(i.type=\"ScriptError\"),_.push(i)}(e)},!1),{getError:function(){return _.splice(0,_.length)}})," +
            "S={cacheResourceTimingLength:0,getNavigationTiming:function(){if(!c.performance||!c.performance.timing)return{};var e=c.performance.timing;" +
            "return{navigationStart:e.navigationStart,redirectStart:e.redirectStart,redirectEnd:e.redirectEnd,fetchStart:e.fetchStart,domainLookupStart:e.domainLookupStart,domainLookupEnd:e.domainLookupEnd," +
            "connectStart:e.connectStart,secureConnectionStart:e.secureConnectionStart||e.connectEnd-e.secureConnectionStart,connectEnd:e.connectEnd,requestStart:e.requestStart,responseStart:e.responseStart," +
            "responseEnd:e.responseEnd,unloadEventStart:e.unloadEventStart,unloadEventEnd:e.unloadEventEnd,domLoading:e.domLoading,domInteractive:e.domInteractive," +
            "domContentLoadedEventStart:e.domContentLoadedEventStart,domContentLoadedEventEnd:e.domContentLoadedEventEnd,domComplete:e.domComplete,loadEventStart:e.loadEventStart,loadEventEnd:e.loadEventEnd,pageTime:(new Date).getTime()}}," +
            "getResourceTiming:function(){var e=function(){if(!c.performance||!c.performance.getEntriesByType)return[];for(var e=c.performance.getEntriesByType(\"resource\"),t=[],n=0;n<e.length;n++){" +
            "var r=e[n].secureConnectionStart||e[n].connectEnd-e[n].secureConnectionStart,r={connectEnd:e[n].connectEnd,connectStart:e[n].connectStart,domainLookupEnd:e[n].domainLookupEnd," +
            "domainLookupStart:e[n].domainLookupStart,duration:e[n].duration,entryType:e[n].entryType,fetchStart:e[n].fetchStart,initiatorType:e[n].initiatorType,name:e[n].name," +
            "redirectEnd:e[n].redirectEnd,redirectStart:e[n].redirectStart,requestStart:e[n].requestStart,responseEnd:e[n].responseEnd,responseStart:e[n].responseStart,secureConnectionStart:r,startTime:e[n].startTime};t.push(r)}return t}()," +
            "t=e.length;return e.length!=this.cacheResourceTimingLength?(e=e.slice(this.cacheResourceTimingLength,t),this.cacheResourceTimingLength=t,e):[]}}," +
            "T=(w=document.documentElement.clientWidth,E=document.documentElement.clientHeight,x=0,document.addEventListener(\"DOMContentLoaded\",function(){for(var e=document.getElementsByTagName(\"img\"),t=0;t<e.length;t++){" +
            "var n=e[t];n.addEventListener?n.complete||n.addEventListener(\"load\",z,!1):n.attachEvent&&n.attachEvent(\"onreadystatechange\",function(){\"complete\"==n.readyState&&z.call(n)})}}),{getInfo:function(){return{height:E,width:w,time:x}}});" +
            "c.ixnodorStartPageMonitor=function(){if(c.IxnodorPageMonitorStart)return!1;c.IxnodorPageMonitorStart=!0,\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(h)):jsinterface.getPageId(1);var n=T.getInfo();" +
            "function e(){if(0<(t=S.getResourceTiming()).length){var e,t={type:\"ixnodor_monitor\",payload:{url:u,page_id:\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(y)):jsinterface.getPageId(0),domain:m,port:v.getPort()," +
            "uri:f,navigationTiming:{},resourceTiming:t,error_list:[]}};try{cloudwise&&(e=cloudwise.split(\":\"),t.payload.trace_id=e[5])}catch(e){}X(t)}}" +
            "setTimeout(function(){var e,t={type:\"ixnodor_monitor\",payload:{url:u,domain:m,port:v.getPort(),enterTime:+new Date,page_id:\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(y)):jsinterface.getPageId(0)," +
            "uri:f,navigationTiming:S.getNavigationTiming(),resourceTiming:S.getResourceTiming(),error_list:[],sc_time:n.time,sc_width:n.width,sc_height:n.height}};" +
            "try{ixnodor&&(e=ixnodor.split(\":\"),t.payload.trace_id=e[5])}catch(e){}X(t)},0),c.setInterval(function(){e(),W(),B()},3e3);var t=!0;function r(){t&&(t=!1,e(),W(),B())}" +
            "v.addEvent(c,\"beforeunload\",r),v.addEvent(c,\"unload\",r)},c.ixnodorStartPageMonitor()," +
            "v.addEvent(c,\"visibilitychange\",function(){var e,t;document.hidden&&(e=T.getInfo(),e={type:\"ixnodor_monitor\",payload:{url:u,domain:m,port:v.getPort(),exitTime:+new Date," +
            "page_id:\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(y)):jsinterface.getPageId(0),uri:f,navigationTiming:S.getNavigationTiming(),resourceTiming:S.getResourceTiming(),error_list:[]," +
            "sc_time:e.time,sc_width:e.width,sc_height:e.height}});try{cloudwise&&(t=cloudwise.split(\":\"),e.payload.trace_id=t[5])}catch(e){}X(e)});" +
            "for(var b=0,C=!1,O=[\"iPad\",\"iPhone\",\"iPod\"];b<O.length;b++)if(0<=navigator.platform.indexOf(O[b])){C=!0;break}" +
            "var k=/(iPhone|iPod|iPad).*AppleWebKit(?!.*Safari)/i.test(navigator.userAgent),j=-1<navigator.userAgent.toLowerCase().indexOf(\"android\")," +
            "P={listeners:{},dispatcher:null,messageCount:0,on:function(e,t){(!this.listeners.hasOwnProperty(e)||!this.listeners[e]instanceof Array)&&(this.listeners[e]=[]),this.listeners[e].push(t)}," +
            "off:function(e){(!this.listeners.hasOwnProperty(e)||!this.listeners[e]instanceof Array)&&(this.listeners[e]=[]),this.listeners[e]=[]}," +
            "send:function(e,t,n){t instanceof Function&&(n=t,t=null),n=n||function(){};t=this.createEnvelope(this.messageCount,e,t=t||{});this.dispatcher.send(t,n),this.messageCount+=1}," +
            "trigger:function(e,t,n){function r(){(a+=1)>=o.length&&i.dispatcher.sendCallback(t)}for(var i=this,o=this.listeners[e]||[],a=0,c=0;c<o.length;c++){var s=o[c];s.length<=1?(s(n),r()):s(n,r)}}," +
            "triggerCallback:function(e){this.dispatcher.triggerCallback(e)},createEnvelope:function(e,t,n){return{id:e,type:t,host:p,payload:n}}};" +
            "P.dispatcher=C&&k||j?{callbacks:{},send:function(e,t){this.dispatchMessage(\"event\",e,t)},sendCallback:function(e){e=P.createEnvelope(e);this.dispatchMessage(\"callback\",e,function(){})}," +
            "triggerCallback:function(e){var t=this;setTimeout(function(){t.callbacks[e]&&t.callbacks[e]()},0)}," +
            "dispatchMessage:function(e,t,n){var r,i=this;this.callbacks[t.id]=function(){n(),delete i.callbacks[t.id]}," +
            "k?(r=\"cloudwise://\"+e+\"/\"+t.id+\"?\"+encodeURIComponent(JSON.stringify(t)),(e=document.createElement(\"iframe\")).setAttribute(\"src\",r),document.documentElement.appendChild(e),e.parentNode.removeChild(e)):" +
            "j&&(\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(t)):jsinterface.send(JSON.stringify(t)))}}:{send:function(e,t){t()},triggerCallback:function(){},sendCallback:function(){}}," +
            "c.Ixnodor=P,c.IxnodorAddEvent=function(){if(c.IxnodorEventStart)return!1;c.IxnodorEventStart=!0;" +
            "for(var e,t,n,r=document.getElementsByTagName(\"a\"),i=0,o=r.length;i<o;i++)e=r[i],t=\"click\",n=function(e){var t=this.innerText,n=this.href;" +
            "t&&(t=t.replace(/<.*[^>]*>/g,\"\"),P.send(\"onclick\",{linkText:t.replace(/[\\r\\n]/g,\"\"),linkUrl:n,url:c.location.href,page_id:\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(y)):jsinterface.getPageId(0)}))}," +
            "!(e.addEventListener?e.addEventListener(t,n,!1):e.attachEvent&&e.attachEvent(\"on\"+t,n));" +
            "function a(e){var r=!1;return function e(t){if(!t||!t.nodeName)return 1;var n=t.nodeName.toLocaleLowerCase();\"body\"!=n&&\"a\"!=n&&e(t.parentNode),\"a\"==n&&(r=!0)}(e.parentNode),r}" +
            "c.onclick=function(e){var t=e.target;a(t)||\"a\"==t.nodeName.toLocaleLowerCase()||(e=t.innerHTML,(e=\"input\"==t.nodeName.toLocaleLowerCase()?t.value:e)?e=e.replace(/<.*[^>]*>/g,\"\"):" +
            "\"img\"==t.tagName.toLocaleLowerCase()&&(e=t.alt||\"\"),e&&P.send(\"onclick\",{linkText:e.replace(/[\\r\\n]/g,\"\"),linkUrl:\"\",url:c.location.href,page_id:\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(y)):jsinterface.getPageId(0)}))}}," +
            "c.IxnodorAddEvent()}function N(e){return!e||\"function\"!=typeof e||!e.apply||e[o]}function D(e){return null!=e?i[e]||[]:i}" +
            "function q(e,t){for(var n=D(e),r=n.length,i=0;i<r;i++)\"function\"==typeof n[i]&&n[i].apply(this,t)}" +
            "function R(n,r,i){function e(){try{var e=this,t=Array.prototype.slice.call(arguments);return q(r+(i||\"\")+\"start\",[e,t]),n.apply(e,t)}catch(e){throw e}finally{q(r+(i||\"\")+\"end\",[e,t])}}" +
            "return N(n)?n:(function(n,e){if(Object.defineProperty&&Object.keys)try{return Object.keys(n).forEach(function(t){Object.defineProperty(e,t,{get:function(){return n[t]},set:function(e){return n[t]=e}})})}catch(e){}" +
            "for(var t in n)Object.prototype.hasOwnProperty.call(n,t)&&(e[t]=n[t])}(n,e),e[o]=!0,n.ixnodor_wrapped=e)}" +
            "function H(){var e=80;return\"\"!=c.location.port?e=c.location.port:\"https:\"===c.location.protocol&&(e=\"443\"),e}" +
            "function M(){try{document.documentElement.doScroll(\"left\")}catch(e){return setTimeout(M,20)}J()}function J(){if(!n){n=!0;for(var e=0;e<t.length;e++)t[e].call(c);t=[]}}" +
            "function A(e){if(\"string\"==typeof e)return v.lenReg(e);if(\"undefined\"!=typeof ArrayBuffer&&e instanceof ArrayBuffer&&e.byteLength)return e.byteLength;" +
            "if(\"undefined\"!=typeof Blob&&e instanceof Blob&&e.size)return e.size;try{return v.lenReg(JSON.stringify(e))}catch(e){return 0}return 0}" +
            "function I(e){3!=e.readyState&&1!=e.readyState||(e.ixnodor_metrics.firstbyte_time=(new Date).getTime()),4==e.readyState&&e.ixnodor_metrics&&" +
            "(e.ixnodor_metrics.res_time=e.ixnodor_metrics.cb_start_time=e.ixnodor_metrics.lastbyte_time=(new Date).getTime(),e.ixnodor_metrics.rep_code=e.status,e.ixnodor_metrics.code_text=e.statusText," +
            "e.ixnodor_metrics.rep_size=function(e){var t=\"\";switch(e.responseType){case\"arraybuffer\":case\"blob\":t=e.response;break;default:try{t=e.hasOwnProperty(\"responseText\")?e.responseText:e.response}catch(e){}}return A(t)}(e)," +
            "e.ixnodor_metrics.timeout=e.timeout,e.ixnodor_metrics.is_err=e.status<400?0:1)}" +
            "function U(e){if(4==e.readyState){try{var t,n=e.getResponseHeader(\"Ixnodor\");n&&(t=n.split(\":\"),e.ixnodor_metrics.trace_id=t[5])}catch(e){}" +
            "e.ixnodor_metrics&&null!=e.ixnodor_metrics.req_url&&(e.ixnodor_metrics.cb_end_time=(new Date).getTime(),g.events.push(e.ixnodor_metrics),e.ixnodor_metrics={})}}" +
            "function W(){if(0!=g.events.length){for(var e=[],t=0,n=g.events.length;t<n;t++){var r=g.events[t];c.CWRUMCONFIG;r.req_url.indexOf(l.SendUrl)<0&&r.req_url.indexOf(l.ajaxUrl)<0&&e.push(r)}" +
            "var i={type:\"ixnodor_monitor_ajax\",payload:{url:u,page_id:\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(y)):jsinterface.getPageId(0),domain:m,port:v.getPort(),uri:f,events:e.splice(0,e.length)}};" +
            "g.events=[],\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(i)):jsinterface.ajaxsend(JSON.stringify(i))}}" +
            "function B(){var e=L.getError();if(0<e.length){var t,e={type:\"ixnodor_monitor\",payload:{url:u,page_id:\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(y)):jsinterface.getPageId(0),domain:m,port:v.getPort()," +
            "uri:f,navigationTiming:{},resourceTiming:[],error_list:e}};try{cloudwise&&(t=cloudwise.split(\":\"),e.payload.trace_id=t[5])}catch(e){}" +
            "\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(e)):jsinterface.errsend(JSON.stringify(e))}}" +
            "function z(){this.removeEventListener?this.removeEventListener(\"load\",z,!1):this.attachEvent&&this.detachEvent(\"onreadystatechange\",z);var e=+new Date;" +
            "(function(e){var t=0,t=c.pageYOffset||document.documentElement.scrollTop;try{t+=e.getBoundingClientRect().top}catch(e){}finally{return t}})(this)<E&&(x=x<e?e:x)}" +
            "function X(e){\"1\"==c.Harmony?c.jsinterface.call(JSON.stringify(e)):jsinterface.ressend(JSON.stringify(e))}}(this);";
    /**
     * Must equal the IxnodorVersion value inside JSString. That value is what the script
     * compares against and reports, so change both together.
     */
    private static final String js_version = "1.5.0";
}

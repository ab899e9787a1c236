/*
 * Finds the server IP address that an HTTP call connected to and stores it on the HttpTransaction
 * by walking private internals of the client objects through reflection. checkServerIP is the
 * entry point: it skips the work when the transaction already has a non-blank IP, then dispatches
 * by type to an okhttp3, HttpsURLConnection, HttpURLConnection or okhttp2 walker. Each walker
 * follows a chain of fields or getters down to a route's socket address, or for okhttp2 framed
 * transport down to a socket, and getServerIP turns that into text. Reflected members come from
 * two static caches shared by every walker, and a null at a step ends that walk with the IP left
 * unset.
 */
package com.ixnodor.agent.app.mobile.http;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.util.ReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpIPUtil {

    /**
     * Shared reflection caches, passed to every ReflectUtil.get...FromCache call in this class so
     * that lookups for one class and member name can be reused across calls.
     */
    private static Map<String, Method> methodMap = new HashMap<>();
    private static Map<String, Field> fieldMap = new HashMap<>();

    //从HttpURLConnection获取服务端ip
    private static void checkHttpConnServerIP(Object conn, HttpTransaction httpTrans) {
        // Reads the connection's httpEngine field and prefers the engine's own getRoute(). When
        // that route is null, it falls back to getConnection().getRoute(). Whichever route is
        // found has its getSocketAddress() result passed to getServerIP.
        try {
            CLog.i("URLConnectionProcessor checkServerIP conn = [%s]", conn.getClass().getName());
            //获取httpEngine
            Field fHttpEngine = ReflectUtil.getFieldFromCache(fieldMap, conn.getClass(), "httpEngine");
            Object httpEngine = ReflectUtil.getField(conn, fHttpEngine);
            // A null engine ends the lookup without setting the IP. Any reflection failure lands
            // in the catch below and is only logged.
            if (httpEngine != null) {
                CLog.i("URLConnectionProcessor checkServerIP HttpEngine = [%s]", httpEngine.toString());
                Method mGetRoute = ReflectUtil.getMethodFromCache(methodMap, httpEngine.getClass(), "getRoute");
                Object routeObj = ReflectUtil.invokeMethod(httpEngine, mGetRoute, null);
                CLog.i("URLConnectionProcessor checkServerIP route = [%s]", routeObj);
                if(routeObj != null){
                    Method mGetRouteAdress = ReflectUtil.getMethodFromCache(methodMap, routeObj.getClass(), "getSocketAddress");
                    Object address = ReflectUtil.invokeMethod(routeObj, mGetRouteAdress, null);

                    getServerIP(address, httpTrans);
                }else{
                    Method mGetConnection = ReflectUtil.getMethodFromCache(methodMap, httpEngine.getClass(), "getConnection");
                    Object connection = ReflectUtil.invokeMethod(httpEngine, mGetConnection, null);
                    CLog.i("URLConnectionProcessor checkServerIP connection = [%s]", connection);
                    if(connection != null){
                        Method mGetConnectRoute = ReflectUtil.getMethodFromCache(methodMap, connection.getClass(), "getRoute");
                        Object connectRouteObj = ReflectUtil.invokeMethod(connection, mGetConnectRoute, null);
                        CLog.i("URLConnectionProcessor checkServerIP connection route = [%s]", connectRouteObj);
                        if(connectRouteObj !=null){
                            Method mGetConnectRouteAdress = ReflectUtil.getMethodFromCache(methodMap, connectRouteObj.getClass(), "getSocketAddress");
                            Object connectAddress = ReflectUtil.invokeMethod(connectRouteObj, mGetConnectRouteAdress, null);

                            getServerIP(connectAddress, httpTrans);
                        }
                    }

                }

            }
        } catch (Exception e) {
            CLog.e("URLConnectionProcessor checkServerIP Exception = ", e);
        }
    }

    private static void checkHttpsConnServerHttpsIP(Object conn, HttpTransaction httpTrans) {
        try {
            CLog.i("URLConnectionProcessor checkHttpsConnServerHttpsIP conn = [%s]", conn.getClass().getName());
            // The HTTPS object is not walked itself. The value of its delegate field is handed to
            // the same engine walk that plain HTTP connections use.
            Field delegateFld = ReflectUtil.getFieldFromCache(fieldMap, conn.getClass(),"delegate");
            Object delegateObj = ReflectUtil.getField(conn, delegateFld);
            if(delegateObj != null){
                checkHttpConnServerIP(delegateObj, httpTrans);
            }
        } catch (Exception e) {
            CLog.e("URLConnectionProcessor checkServerHttpsIP Exception = ", e);
        }
    }

    /**
     * Walks an okhttp2 Call through its engine field, then the engine's transport field, then one
     * of two branches chosen by the transport's simple class name. A name containing HttpTransport
     * leads through httpConnection and connection to getRoute().getSocketAddress(). A name
     * containing FramedTransport leads through framedConnection to its socket, whose remote
     * address is read directly. A transport whose name contains neither sets nothing.
     */
    private static void checkOkhttp2ServerIP(Object call, HttpTransaction httpTrans) {
        try {
            CLog.i("Okhttp2Processor checkServerIP Call = [%s]", call.getClass().getName());
            //获取engine
            Field fEngine = ReflectUtil.getFieldFromCache(fieldMap, call.getClass(), "engine");
            Object engine = ReflectUtil.getField(call, fEngine);
            if (engine != null) {
                CLog.i("Okhttp2Processor checkServerIP engine = [%s]", engine.getClass().getName());
                Field fTransport = ReflectUtil.getFieldFromCache(fieldMap, engine.getClass(), "transport");
                Object transport = ReflectUtil.getField(engine, fTransport);
                if (transport != null) {
                    CLog.i("Okhttp2Processor checkServerIP transport = [%s]", transport.toString());
                    // The match uses contains on the simple name, so any class whose simple name
                    // includes this text matches. HttpTransport is tested before FramedTransport.
                    if (transport.getClass().getSimpleName().contains("HttpTransport")) {
                        Field fHttpConnection = ReflectUtil.getFieldFromCache(fieldMap, transport.getClass(), "httpConnection");
                        Object httpConnection = ReflectUtil.getField(transport, fHttpConnection);
                        if (httpConnection != null) {
                            CLog.i("Okhttp2Processor checkServerIP httpConnection = [%s]", httpConnection.toString());
                            Field fConnection = ReflectUtil.getFieldFromCache(fieldMap, httpConnection.getClass(), "connection");
                            Object conn = ReflectUtil.getField(httpConnection, fConnection);
                            if (conn != null) {
                                CLog.i("Okhttp2Processor checkServerIP connectionObj = [%s]", conn.toString());
                                Method mGetRouter = ReflectUtil.getMethodFromCache(methodMap, conn.getClass(), "getRoute");
                                Object router = ReflectUtil.invokeMethod(conn, mGetRouter, null);
                                if (router != null) {
                                    Method mGetAddress = ReflectUtil.getMethodFromCache(methodMap, router.getClass(), "getSocketAddress");
                                    Object addressObj = ReflectUtil.invokeMethod(router, mGetAddress, null);
                                    getServerIP(addressObj, httpTrans);
                                }
                            }else{
                                CLog.i("Okhttp2Processor checkServerIP connectionObj is null.");
                            }
                        }else{
                            CLog.i("Okhttp2Processor checkServerIP httpConnection is null.");
                        }
                    } else if (transport.getClass().getSimpleName().contains("FramedTransport")) {
                        Field fFramedConnection = ReflectUtil.getFieldFromCache(fieldMap, transport.getClass(), "framedConnection");
                        Object framedConnObj = ReflectUtil.getField(transport, fFramedConnection);
                        if (framedConnObj != null) {
                            Field fSocket = ReflectUtil.getFieldFromCache(fieldMap, framedConnObj.getClass(), "socket");
                            Object socketObj = ReflectUtil.getField(framedConnObj, fSocket);
                            if (socketObj != null) {
                                CLog.i("Okhttp2Processor checkServerIP socket = [%s]", socketObj.toString());
                                // The remote address comes straight from the socket rather than
                                // from a route. getInetAddress returns null for an unconnected
                                // socket, which would throw on the next line and be caught and
                                // logged below.
                                if (socketObj instanceof Socket) {
                                    Socket socket = (Socket) socketObj;
                                    InetAddress inetAddress = socket.getInetAddress();
                                    String ip = inetAddress.getHostAddress();
                                    CLog.i("HttpUtil getServerIP ip = [%s]", ip);
                                    httpTrans.setIp(ip);
                                }
                            }else{
                                CLog.i("Okhttp2Processor checkServerIP framedSocketObj is null.");
                            }
                        }else{
                            CLog.i("Okhttp2Processor checkServerIP framedConnObj is null.");
                        }
                    }
                } else {
                    CLog.i("Okhttp2Processor checkServerIP transport is null.");
                }
            }
        } catch (Exception e) {
            CLog.e("Okhttp2Processor checkServerIP Exception = ", e);
        }
    }

    /**
     * Walks an okhttp3 call to its connection's route. The holder object comes from a
     * streamAllocation() method when the call class has one, and otherwise from a transmitter
     * field. The connection comes from a connection() method, and otherwise from a connection
     * field. The route's socketAddress() result is then passed to getServerIP.
     */
    private static void checkOkhttp3ServerIP(Object call, HttpTransaction httpTrans) {
        try {
            CLog.i("Okhttp3Processor checkServerIP Call = [%s]", call.getClass().getName());
            //获取streamAllocation
            Method mGetStreamAllocation = ReflectUtil.getMethodFromCache(methodMap, call.getClass(), "streamAllocation");
            Object streamAllocation;
            // getMethodFromCache gave null because this call class has no streamAllocation()
            // method. The transmitter field is read instead and used as the holder, since the next
            // step only needs it to expose a connection method or field.
            if (mGetStreamAllocation == null) {
                Field fTransmitter = ReflectUtil.getFieldFromCache(fieldMap, call.getClass(), "transmitter");
                streamAllocation = ReflectUtil.getField(call, fTransmitter);
            } else {
                streamAllocation = ReflectUtil.invokeMethod(call, mGetStreamAllocation, null);
            }

            if (streamAllocation != null) {
                //获取RealConnection
                Method mGetRealConnecttion = ReflectUtil.getMethodFromCache(methodMap, streamAllocation.getClass(), "connection");
                Object connection;
                // Same fallback pattern one level down: if no connection() method is found, a
                // field named connection is read directly.
                if (mGetRealConnecttion == null) {
                    Field fConnection = ReflectUtil.getFieldFromCache(fieldMap, streamAllocation.getClass(), "connection");
                    connection = ReflectUtil.getField(streamAllocation, fConnection);
                } else {
                    connection = ReflectUtil.invokeMethod(streamAllocation, mGetRealConnecttion, null);
                }

                if (connection != null) {
                    CLog.i("Okhttp3Processor checkServerIP RealConnection = [%s]", connection.toString());
                    //获取Route
                    Method mGetRoute = ReflectUtil.getMethodFromCache(methodMap, connection.getClass(), "route");
                    Object route = ReflectUtil.invokeMethod(connection, mGetRoute, null);

                    // A null route, for example when the connection has none, leaves the IP unset
                    // without logging.
                    if (route != null) {
                        Method mGetAddress = ReflectUtil.getMethodFromCache(methodMap, route.getClass(), "socketAddress");
                        Object addressObj = ReflectUtil.invokeMethod(route, mGetAddress, null);
                        getServerIP(addressObj, httpTrans);
                    }
                }
            }

        } catch (Exception e) {
            CLog.e("Okhttp3Processor checkServerIP Exception = ", e);
        }

    }

    /**
     * 通过反射读取请求对象的连接信息获取服务端ip
     */
    public static void checkServerIP(Object call, HttpTransaction httpTrans) {
        try {
            // The lookup runs only when a transaction is given and its IP is null, empty or only
            // whitespace; "  " counts as missing. An IP already set by an earlier call is kept and
            // not looked up again.
            if (httpTrans != null && (httpTrans.getIp() == null || httpTrans.getIp().trim().equals(""))) {
                CLog.i("obj class = [%s]", call.getClass().getName());
                // The class name must match exactly, so only okhttp3.RealCall or okhttp3.Call
                // objects themselves take this branch, not other Call implementations.
                if (call.getClass().getName().equals("okhttp3.RealCall")
                || call.getClass().getName().equals("okhttp3.Call")) {//okhttp3获取服务端ip
                    checkOkhttp3ServerIP(call, httpTrans);
                }else if(call instanceof HttpsURLConnection){//获取服务端ip
                    checkHttpsConnServerHttpsIP(call, httpTrans);
                }else if(call instanceof HttpURLConnection){
                    checkHttpConnServerIP(call, httpTrans);
                }else if(call.getClass().getName().equals("com.squareup.okhttp.Call")){
                    checkOkhttp2ServerIP(call, httpTrans);
                }

            } else {
                CLog.i("HttpUtil checkServerIP ip has exist.");
            }
        } catch (Exception e) {
            CLog.e("HttpUtil checkServerIP Exception = ",e);
        } catch (Error e) {
            CLog.e("HttpUtil checkServerIP Error = ", e);
        }
    }

    /**
     * Accepts only an InetSocketAddress; anything else, including null, sets nothing. For an
     * unresolved address, getAddress() is null, so getHostAddress throws and the catch logs it. A
     * resolved address gives the numeric text form of the IP.
     */
    private static void getServerIP(Object addressObj, HttpTransaction httpTrans){
        try {
            if (addressObj instanceof java.net.InetSocketAddress) {
                InetSocketAddress inetSocketAddress = (InetSocketAddress) addressObj;
                InetAddress inetAddress = inetSocketAddress.getAddress();
                String ip = inetAddress.getHostAddress();
                CLog.i("HttpUtil getServerIP ip = [%s]", ip);
                httpTrans.setIp(ip);
            }
        } catch (Exception e) {
            CLog.e("HttpUtil getServerIP Exception = ",e);
        }
    }
}

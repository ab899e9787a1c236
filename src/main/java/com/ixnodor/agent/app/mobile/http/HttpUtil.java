/*
 * Fills HttpTransaction records from HttpURLConnection and Apache HttpClient requests and
 * responses: URL, method, status code, byte counts, headers and error bodies. Request and response
 * entities are replaced by delegate wrappers that receive the transaction, so body traffic can
 * still be tracked after these methods return. Failures are mapped to fixed negative status codes,
 * and a separate method builds a trace-id string tied to the transaction.
 */
package com.ixnodor.agent.app.mobile.http;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.http.httpclient.HttpEntityDelegate;
import com.ixnodor.agent.app.mobile.http.httpclient.RequestEntityDelegate;
import com.ixnodor.agent.app.mobile.http.httpclient.ResponseEntityDelegate;
import com.ixnodor.agent.app.util.CWUtil;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.DeviceUtil;
import com.ixnodor.agent.app.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.TreeMap;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.HttpParams;

public class HttpUtil {

	/**
	 * Records only the URL and the request method; inspectAndInstrumentResponse handles the
	 * response side.
	 */
	public static void inspectAndInstrument(HttpTransaction transaction, HttpURLConnection urlConnection) {
		URL url = urlConnection.getURL();
		transaction.setUrl(url.toString());
		String method = urlConnection.getRequestMethod();
		transaction.setHttpMethod(method);
		CLog.i("HttpURLConnect Request URI:" + url.toString());
	}


	public static void inspectAndInstrumentResponse(HttpTransaction transaction, HttpURLConnection urlConnection) {
		HttpHeaderUtil.getHttpResponseHeaders(urlConnection, transaction);
		// getContentLength returns -1 when the length is unknown, and in that case the receive
		// bytes are left unchanged.
		int contentLength = urlConnection.getContentLength();
		if (contentLength >= 0) transaction.setReceiveBytes(contentLength);

		// Stays 0 if getResponseCode fails, so a failed read is recorded as code 0.
		int responseCode = 0;
		try {
			responseCode = urlConnection.getResponseCode();
		} catch (final IOException ignored) {
		} catch (final NullPointerException ignored) {
		}
		transaction.setHttpCode(responseCode);
	}


	/**
	 * Each listed exception type maps to its own fixed negative code, tested in the order shown;
	 * any other exception gives -1.
	 */
	public static void setErrorCodeFromException(HttpTransaction transaction, Exception e) {
		try {
			if (e instanceof UnknownHostException) {
				transaction.setHttpCode(-1006);
			} else if (e instanceof SocketTimeoutException
					|| e instanceof ConnectTimeoutException) {
				transaction.setHttpCode(-1001);
			} else if (e instanceof ConnectException) {
				transaction.setHttpCode(-1004);
			} else if (e instanceof MalformedURLException) {
				transaction.setHttpCode(-1000);
			} else if (e instanceof SSLException) {
				transaction.setHttpCode(-1200);
			} else {
				transaction.setHttpCode(-1);
			}
		} catch (Exception ee) {
		} catch (Error ee) {
		}
	}


	/**
	 * Only entity-enclosing requests with a non-null entity are wrapped, and the delegate is given
	 * the transaction.
	 */
	private static void wrapRequestEntity(HttpTransaction transaction, HttpRequest request) {
		if (request instanceof HttpEntityEnclosingRequest) {
			HttpEntityEnclosingRequest entityEnclosingRequest = (HttpEntityEnclosingRequest) request;
			if (entityEnclosingRequest.getEntity() != null) {
				entityEnclosingRequest.setEntity(new RequestEntityDelegate(entityEnclosingRequest.getEntity(), transaction));
			}
		}
	}

	private static void addTransactionAndErrorData(HttpTransaction transaction, HttpResponse response) {
		// The end time is set for every response, before the error check.
		transaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
		long responseCode = transaction.getHttpCode();
		// Error detail is captured only for codes of 400 or more with a non-null response.
		if (responseCode >= 400 && response != null) {
			StringBuilder errorResponse = new StringBuilder();
			try {
				// Keeps an entity that is already wrapped from being wrapped twice.
				if (!(response.getEntity() instanceof HttpEntityDelegate)) {
					response.setEntity(new HttpEntityDelegate(response.getEntity(), transaction.getHttpCode()));
				}
				InputStream result = response.getEntity().getContent();
				// Body text is available only when the content stream is a CountingInputStream;
				// otherwise an empty body is stored.
				if (result instanceof CountingInputStream) {
					errorResponse.append(((CountingInputStream) result).getBufferAsString());
				}
			} catch (Exception ignored) {
			}
			transaction.setResponseBody(errorResponse.toString());
			Header[] contentTypes = response.getHeaders("Content-Type");
			String contentType = null;
			// Only the first Content-Type header is used, and only when its value is non-empty.
			if (contentTypes != null && contentTypes.length > 0 && !"".equals(contentTypes[0].getValue())) {
				contentType = contentTypes[0].getValue();
			}
			// The error body and content type are stored on the transaction.
			final TreeMap<String, String> errorDetails = new TreeMap<String, String>();
			if (contentType != null && contentType.length() > 0) {
				errorDetails.put("content_type", contentType);
				transaction.setContentType(contentType);
			}
			errorDetails.put("content_length", "" + transaction.getReceiveBytes());
		}
	}


	/**
	 * Returns the same request object after recording its URI and method and wrapping its entity.
	 */
	public static HttpUriRequest inspectAndInstrument(HttpTransaction transaction, HttpUriRequest uriRequest) {
		URI uri = uriRequest.getURI();
		String uriString = uri.toString();
		CLog.i("HttpUriRequest Request URI = [%s]", uriString);
		transaction.setUrl(uriString);
		String method = uriRequest.getMethod();
		transaction.setHttpMethod(method);
		wrapRequestEntity(transaction, uriRequest);
		return uriRequest;
	}

	public static HttpRequest inspectAndInstrument(HttpTransaction transaction, HttpHost target, final HttpRequest request) {
		final RequestLine requestLine = request.getRequestLine();
		if (requestLine != null) {
			String uri = requestLine.getUri();
			HttpParams params = request.getParams();
			CLog.i("Request URI = [%s], Params = [%s]", uri, params.toString());
			boolean uriWithScheme = false;
			if (uri != null && uri.length() >= 10) {
				uriWithScheme = uri.substring(0, 10).indexOf("://") >= 0;
			}
			if (!uriWithScheme && uri != null && target != null) {
				String targetUri = target.toURI().toString();
				StringBuilder url = new StringBuilder(targetUri);
				if (!targetUri.endsWith("/") && !uri.startsWith("/")) {
					url.append("/");
				}
				url.append(uri);
				transaction.setUrl(url.toString());
			} else if (uriWithScheme) {
				transaction.setUrl(uri);
			}
			transaction.setHttpMethod(requestLine.getMethod());
		}
		// Without a URL or method the request is returned unwrapped, so its entity is not tracked.
		if (transaction.getUrl() == null || transaction.getHttpMethod() == null) {
			try {
				throw new Exception("TransactionData constructor was not provided with a valid URL, host or HTTP method");
			} catch (Exception e) {
				return request;
			}
		}
		wrapRequestEntity(transaction, request);
		return request;
	}

	public static HttpResponse inspectAndInstrument(HttpTransaction transaction, HttpResponse response) {

		StatusLine statusLine = response.getStatusLine();
		int responseCode = statusLine.getStatusCode();
		transaction.setHttpCode(responseCode);
		// When CWUtil.isHttpError accepts the code, this response's headers replace the stored
		// ones (only if it has any), and the current thread's stack is captured.
		if (CWUtil.isHttpError(responseCode)) {
			try {
				Header[] headers = response.getAllHeaders();
				if (headers.length > 0) {
					transaction.getResponseHeaders().clear();
					for (Header header : headers) {
						transaction.addResponseHeader(header.getName(), header.getValue());
					}
				}
				transaction.setThreadStack(Thread.currentThread().getStackTrace());
			} catch (Exception ignored) {
			}
		}
		// Trace headers are read only when the transaction's isAddHeader flag is set.
		if(transaction.isAddHeader()){
			// IXNODOR_TRACE is preferred; CLOUDWISETRACE is checked only when the first is
			// absent. Any value other than "true" records 0.
			Header[] headers = response.getHeaders("IXNODOR_TRACE");
			if (headers != null && headers.length > 0) {
				transaction.setRequestTrace(headers[0].getValue().equals("true")?1:0);
			}else{
				headers = response.getHeaders("CLOUDWISETRACE");
				if(headers != null && headers.length > 0){
					transaction.setRequestTrace(headers[0].getValue().equals("true")?1:0);
				}
			}
		}
		// A numeric Content-Length sets the receive bytes and finishes the transaction now; a
		// non-numeric value leaves it unfinished, with no end time.
		Header[] headers = response.getHeaders("Content-Length");
		if (headers != null && headers.length > 0) {
			boolean hasBody = false;
			try {
				transaction.setReceiveBytes(Long.parseLong(headers[0].getValue()));
				hasBody = true;
			} catch (NumberFormatException ignored) {
			}
			if (hasBody) addTransactionAndErrorData(transaction, response);
		} else {
			// With no Content-Length the entity is wrapped with length -1 and the response code,
			// leaving the rest to ResponseEntityDelegate; with no entity the transaction ends at 0
			// bytes and no error body.
			if (response.getEntity() != null) {
				response.setEntity(new ResponseEntityDelegate(response.getEntity(), transaction, -1, responseCode));
			} else {
				transaction.setReceiveBytes(0);
				addTransactionAndErrorData(transaction, null);
			}
		}
		return response;
	}


    /**
     * Stores a fresh unique id as the request id on the transaction when one is given, and returns
     * "appKey_id@sdk_android:deviceUUID:millis;", so key "k", id "u", device "d" and time 7 give
     * "k_u@sdk_android:d:7;".
     */
    public static String getIxnodorInfo(HttpTransaction noteObject) {
        String requestId = StringUtil.getUniqueID();
        if (noteObject != null) {
            noteObject.setRequestId(requestId);
        }
        String t_Id = ConfigModel.getInstance().getAppKey() + "_";
        String cTraceId = t_Id + requestId;
        cTraceId += "@";
        cTraceId += "sdk_android:";
        cTraceId += DeviceUtil.getDeviceUUID();
        cTraceId += ":";
        cTraceId += System.currentTimeMillis();
        cTraceId += ";";
        return cTraceId;
    }
}

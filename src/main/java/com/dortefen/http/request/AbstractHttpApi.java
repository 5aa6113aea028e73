/*
 * Builds GET requests from name/value pairs and executes them with one shared DefaultHttpClient,
 * mapping the HTTP status to a parsed result or an ApiException. buildGet is static and only
 * assembles the URL and headers. executeWithRedirects sends through ConnectionHelper and parses
 * 200 and 201 bodies with the given parser via ResponseHelper. It follows redirect statuses by
 * calling itself with the Location target and one fewer allowed redirect, and it aborts the
 * request before throwing on the other statuses. Subclasses supply execute and choose the redirect
 * limit.
 */
package com.dortefen.http.request;

import android.content.Context;

import com.dortefen.lib.core.http.ApiException;
import com.dortefen.lib.core.http.BaseResult;
import com.dortefen.lib.core.http.ConnectionHelper;
import com.dortefen.lib.core.http.ResponseUtils;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * 类AbstractHttpApi的实现描述：Http API 抽象类. 已经处理了 redirect
 */
public abstract class AbstractHttpApi implements HttpExecutor {

	private static final String 						TAG = AbstractHttpApi.class.getSimpleName();
	private Context context;
	private DefaultHttpClient 							httpClient;
    private AbstractHttpApi.Result                    lastResult;
    
	/**
	 * 构造
	 * 
	 * @param client
	 *            http client (由 {@link com.dortefen.lib.core.http.HttpClientFactory} 来构造)
	 * @param context
	 *            上下文
	 */
	public AbstractHttpApi(DefaultHttpClient client, Context context) {
		// The client is kept for every later executeWithRedirects call, including the nested calls
		// made for redirects.
		this.httpClient = client;
		this.context = context;
	}

	/**
	 * Keeps the pairs whose value is not null, in their given order; a null element in the array
	 * itself would throw NullPointerException.
	 */
	private static List<NameValuePair> filterParams(NameValuePair... parameters) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < parameters.length; i++) {
            NameValuePair param = parameters[i];
            if (param.getValue() != null) {
                new StringBuilder("Param: ").append(param);
                params.add(param);
            }
        }
        return params;
	}
	
	/**
	 * A "?" is prepended to the encoded query, so urlBase must not already carry one. Example:
	 * urlBase "base" with r=0.5 and id=7 gives "base?r=0.5&id=7". With every value null the query
	 * is empty and urlBase is used unchanged.
	 */
	public static HttpGet buildGet(String urlBase, NameValuePair... parameters) {
        String query = URLEncodedUtils.format(filterParams(parameters), HTTP.UTF_8);
        if (query != null && query.length() > 0) {
        	query = "?" + query;
        }

        urlBase += query;
        HttpGet get = new HttpGet(urlBase);

        // setHeader replaces any earlier value, so each request built here has Connection set to
        // close.
        get.setHeader("Connection", "close");
        get.setHeader("cookie", "null");
        new StringBuilder("Created: ").append(get.getURI());
        return get;
    }

	/**
	 * Returns the parsed result for 200 or 201. The other statuses handled here end in an
	 * exception, except the redirect case, which returns what the nested call returns. Each case
	 * either returns or throws, so no case falls through into the next.
	 */
	protected final BaseResult executeWithRedirects(HttpRequestBase httpRequest, ResultParser<? extends BaseResult> parser, int maxRedirects)
	throws IOException, ApiException {
        HttpResponse response = null;
        
        // The array holds the response at index 0 and possibly the body text at index 1; the body
        // is read from the entity below only when index 1 is null.
        Object[] obj = ConnectionHelper.execute(httpClient, httpRequest);
        response = (HttpResponse) obj[0];
        String responseValue =  (String) obj[1];

        String redirectUrl = null;

        // A null response means ConnectionHelper produced none, so no status line can be read.
        if (response == null) {
            throw new ApiException("不能连接服务器, 重试...");
        }
        int statusCode = response.getStatusLine().getStatusCode();
        String contentType = null;
        switch (statusCode) {
            case HttpStatus.SC_OK:
            case HttpStatus.SC_CREATED: {
                try {
                    final HttpEntity entity = response.getEntity();
                    if (responseValue == null) {
                        responseValue = ResponseUtils.readEntity(entity, HTTP.UTF_8);
                    }
                    
                    httpClient.getCookieStore().getCookies().isEmpty();
                    
                    try {
                    	// The abort comes after the body is already in responseValue, so parsing
                    	// still has the full text; a failure while aborting is ignored. The
                    	// parser's JSONException arrives here as DataException from
                    	// ResponseHelper.
                    	httpRequest.abort();
                    } catch (Exception e) {
                    }
                    // 解析器映射
                    return ResponseHelper.parse(parser, responseValue);
                } catch (DataException e0) {
                    try {
                        contentType = response.getEntity().getContentType().getValue();
                    } catch (Exception e) {
                        // NOP
                    }
                    httpRequest.abort();
                    // Parse errors leave this method as DataException, not wrapped, after the
                    // request is aborted.
                    throw e0;
                }
            }

            case HttpStatus.SC_MOVED_PERMANENTLY:
            case HttpStatus.SC_MOVED_TEMPORARILY:
            case HttpStatus.SC_NOT_MODIFIED:
            case HttpStatus.SC_TEMPORARY_REDIRECT: {
                // 304 在已有上次结果时直接返回, 否则与重定向一样处理
                if (statusCode == HttpStatus.SC_NOT_MODIFIED && this.lastResult != null) {
                    return null;
                }
                // 重定向
                if (response.containsHeader("location")) {
                    // Without a location header redirectUrl stays null, and the new URI call below
                    // throws, which ends in the ApiException of the catch block.
                    final Header locationHeader = response.getFirstHeader("location");
                    redirectUrl = locationHeader.getValue();
                }
                // maxRedirects counts the redirects still allowed. With 3, as AuthHttpApi passes,
                // the calls at 3, 2 and 1 each follow a redirect, and a redirect received at 0
                // throws here, so a fourth redirect in a row fails.
                if (maxRedirects <= 0) {
                    // The body is read before the abort and becomes the exception's second
                    // argument.
                    final String message = ResponseUtils.readEntity(response.getEntity(), HTTP.UTF_8);
                    Header[] headers = response.getAllHeaders();
                    StringBuilder sb = new StringBuilder();
                    if (headers != null && headers.length > 0) {
                        for (int i = 0; i < headers.length; i++) {
                            Header h = headers[i];
                            sb.append("Header " + i + "=>" + h.getName() + "=" + h.getValue() + "\n");
                        }
                    }
                    
                    httpRequest.abort(); // 终止请求
                    
                    ApiException exception = new ApiException(response.getStatusLine().toString(), message);
                    String uri = httpRequest.getURI().toString();
                    StringBuilder trackEvent = new StringBuilder();
                    trackEvent
                            .append(response.getStatusLine().toString())
                            .append("#")
                            .append(ConnectionHelper.getConnectionInfo())
                            .append(",")
                            .append(ConnectionHelper.getNetworkInfo())
                            .append("; redirect url: ").append(redirectUrl)
                            .append(";\n message: ").append(message).append(";\n ")
                            .append(sb.toString());
                    throw exception;
                }
                try {
                    // The same request object is reused with its URI replaced, so its headers
                    // carry over to the redirected call.
                    httpRequest.setURI(new URI(redirectUrl));
                    // Any exception from the nested call is caught below and replaced by an
                    // ApiException carrying this redirect response's status line. This includes an
                    // ApiException for a later status and a DataException from parsing.
                    return executeWithRedirects(httpRequest, parser, --maxRedirects);
                } catch (Exception ex) {
                    // abort the HttpRequest
                    httpRequest.abort();
                    ApiException exception = new ApiException(response.getStatusLine().toString());
                    String uri = httpRequest.getURI().toString();
                    StringBuilder trackEvent = new StringBuilder();
                    trackEvent
                            .append(response.getStatusLine().toString())
                            .append("#")
                            .append(ConnectionHelper.getConnectionInfo())
                            .append(",")
                            .append(ConnectionHelper.getNetworkInfo())
                            .append("; redirect url: ").append(redirectUrl)
                            .append("; \n").append(ex.toString());
                    throw exception;
                }

            }

            // 400 and 401 read the body into the exception before aborting, keeping the server's
            // error text.
            case HttpStatus.SC_BAD_REQUEST:
            case HttpStatus.SC_UNAUTHORIZED: {
                // 返回 400, 401
                ApiException exception = new ApiException(response.getStatusLine().toString(),
                        ResponseUtils.readEntity(response.getEntity(), HTTP.UTF_8));
                httpRequest.abort();
                String uri = httpRequest.getURI().toString();
                StringBuilder trackEvent = new StringBuilder();
                trackEvent
                        .append(response.getStatusLine().toString())
                        .append("#")
                        .append(ConnectionHelper.getConnectionInfo())
                        .append(",")
                        .append(ConnectionHelper.getNetworkInfo());
                throw exception;
            }

            case HttpStatus.SC_REQUEST_TIMEOUT:
            case HttpStatus.SC_GATEWAY_TIMEOUT: {
                // Timeout and 404 responses discard the body with consumeContent and throw with a
                // fixed or status-line message, so no server text reaches the caller.
                response.getEntity().consumeContent();
                // abort the HttpRequest
                httpRequest.abort();
                ApiException e = null;
                if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
                    e = new ApiException("请求超时:" + statusCode);
                    
                } else {
                    // 网关超时
                    e = new ApiException("网关请求超时：" + statusCode);
                    
                }
                String uri = httpRequest.getURI().toString();
                StringBuilder trackEvent = new StringBuilder();
                trackEvent
                        .append(response.getStatusLine().toString())
                        .append("#")
                        .append(ConnectionHelper.getConnectionInfo());
                throw e;
            }
            case HttpStatus.SC_NOT_FOUND: {
                response.getEntity().consumeContent();
                // abort the HttpRequest
                httpRequest.abort();
                ApiException e = new ApiException(response.getStatusLine().toString());
                String uri = httpRequest.getURI().toString();
                StringBuilder trackEvent = new StringBuilder();
                trackEvent
                        .append(response.getStatusLine().toString())
                        .append("#")
                        .append(ConnectionHelper.getConnectionInfo())
                        .append(",")
                        .append(ConnectionHelper.getNetworkInfo());
                throw e;
            }
            // 500 is thrown with a fixed message that includes the status code; the body is
            // discarded.
            case HttpStatus.SC_INTERNAL_SERVER_ERROR: {
                response.getEntity().consumeContent();
                // abort the HttpRequest
                httpRequest.abort();
                ApiException e = null;
                if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    // 内部错误500
                    e = new ApiException("服务器正在维护：" + statusCode + ", 重试...");
                }
                String uri = httpRequest.getURI().toString();
                StringBuilder trackEvent = new StringBuilder();
                trackEvent
                        .append(response.getStatusLine().toString())
                        .append("#")
                        .append(ConnectionHelper.getConnectionInfo())
                        .append(",")
                        .append(ConnectionHelper.getNetworkInfo());
                throw e;
            }

            // Any other status, such as 403 or 503, is treated as a connection failure: the body
            // is read and attached, the request is aborted, and the message carries the numeric
            // status.
            default: {
                try {
                    contentType = response.getEntity().getContentType().getValue();
                } catch (Exception e) {
                    // NOP
                }
                final String content = ResponseUtils.readEntity(response.getEntity(), HTTP.UTF_8);
                httpRequest.abort();
                ApiException exception = new ApiException("不能连接服务器: " + statusCode + ", 重试...",
                        content);
                String uri = httpRequest.getURI().toString();
                StringBuilder trackEvent = new StringBuilder();
                trackEvent
                        .append(response.getStatusLine().toString())
                        .append("#")
                        .append(ConnectionHelper.getConnectionInfo())
                        .append(",")
                        .append(ConnectionHelper.getNetworkInfo())
                        .append("; contentType = ").append(contentType);
                throw exception;
            }
        }
    }
	
	
	public static abstract class Result {}
	
}

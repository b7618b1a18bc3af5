/*
 * Runs one request described by an HttpPost: with caching on, a cached body keyed by address and
 * request content is parsed and the network is skipped; otherwise the request goes out over
 * HttpURLConnection, the whole body is read into memory, parsed, and then cached. Subclasses
 * supply parseContent, which is told whether the data came from the cache. setHttpRequest must run
 * before execute, since both paths read mHttpRequest.
 */
package com.belnevia.main.network;

import com.belnevia.main.application.MyApplication;
import com.belnevia.main.cache.XkCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Http请求的抽象类: 发送任务建好的HttpPost(地址, 头和请求体), 可使用缓存, 返回内容由子类解析
 */
public abstract class AbsHttpsRequest {
	// 解析后的返回对象
	public Object backResult;
	// 请求内容
	protected Object mRequestContent;
	// 连接超时(毫秒)
	protected int mConnectionTimeOut = 6000;
	// 读取超时(毫秒)
	protected int mSocketTimeOut = 6000;
	protected HttpPost mHttpRequest;

	public void setRequestContent(Object requestContent) {
		this.mRequestContent = requestContent;
	}

	public void setmConnectionTimeOut(int mConnectionTimeOut) {
		this.mConnectionTimeOut = mConnectionTimeOut;
	}

	public void setmSocketTimeOut(int mSocketTimeOut) {
		this.mSocketTimeOut = mSocketTimeOut;
	}

	public void setHttpRequest(HttpPost httpRequest) {
		this.mHttpRequest = httpRequest;
	}

	/**
	 * 执行请求
	 * 
	 * @param useCache
	 *            是否使用缓存
	 * @param cacheEffective
	 *            缓存有效时长(秒)
	 * @throws Exception
	 */
	public void execute(boolean useCache, int cacheEffective) throws Exception {
		String cacheKey = null;
		if (useCache) {
			XkCache.initCacheManager(MyApplication.applicationContext);
			cacheKey = getCacheKey();
			InputStream cache = XkCache.getBizDataCache(cacheKey, cacheEffective);
			if (cache != null) {
				try {
					parseContent(cache, true);
				} finally {
					cache.close();
				}
				// A cache hit returns here without sending a request or rewriting the cache.
				return;
			}
		}

		byte[] content;
		HttpURLConnection conn = (HttpURLConnection) mHttpRequest.getURI().toURL().openConnection();
		try {
			conn.setConnectTimeout(mConnectionTimeOut);
			conn.setReadTimeout(mSocketTimeOut);
			conn.setRequestMethod(mHttpRequest.getMethod());
			for (Header header : mHttpRequest.getAllHeaders()) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			HttpEntity entity = mHttpRequest.getEntity();
			if (entity != null) {
				conn.setDoOutput(true);
				// HttpClient keeps the entity's Content-Type apart from getAllHeaders, so it is
				// copied separately.
				Header contentType = entity.getContentType();
				if (contentType != null) {
					conn.setRequestProperty(contentType.getName(), contentType.getValue());
				}
			}
			try {
				conn.connect();
			} catch (SocketTimeoutException e) {
				// A connect timeout from HttpURLConnection is rethrown as ConnectTimeoutException
				// naming the address.
				throw new ConnectTimeoutException("连接超时：" + mHttpRequest.getURI());
			}
			if (entity != null) {
				OutputStream out = conn.getOutputStream();
				try {
					entity.writeTo(out);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			// Only 200–299 passes, e.g. 204 is accepted while 404 or 500 throws before anything is
			// parsed or cached.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + mHttpRequest.getURI());
			}
			InputStream in = conn.getInputStream();
			try {
				// The whole body is buffered so the same bytes can be parsed and then cached.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, len);
				}
				content = bytes.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}

		// Parsing runs before caching, so a body that makes parseContent throw is never stored.
		parseContent(new ByteArrayInputStream(content), false);
		if (useCache) {
			XkCache.addBizCache(cacheKey, content);
		}
	}

	/**
	 * 缓存键: 地址加请求内容
	 */
	private String getCacheKey() throws IOException {
		// For address A with a form body a=1&b=2 the key is A?a=1&b=2; any other body uses A, then
		// '#', then mRequestContent as a string.
		StringBuilder key = new StringBuilder(String.valueOf(mHttpRequest.getURI()));
		HttpEntity entity = mHttpRequest.getEntity();
		if (entity instanceof UrlEncodedFormEntity) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A form entity is repeatable, so writing it here leaves the body intact for the later
			// send.
			entity.writeTo(out);
			key.append('?').append(out.toString("UTF-8"));
		} else {
			key.append('#').append(String.valueOf(mRequestContent));
		}
		return key.toString();
	}

	/**
	 * 解析返回内容
	 * 
	 * @param stream
	 *            返回的数据流
	 * @param isFromCache
	 *            是否来自缓存
	 * @return 返回的文本
	 * @throws Exception
	 */
	protected abstract String parseContent(InputStream stream, boolean isFromCache)
			throws Exception;
}

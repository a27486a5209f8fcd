/*
 * Runs queued HTTP requests on background worker threads and reports each outcome to the task's
 * listener. Callers use the single shared instance to add HttpRequestTask objects to a
 * copy-on-write list. A worker takes the head of that list while holding the list's lock, sends
 * the request through one shared HttpClientRequest, reads a 200 body into a byte array and calls
 * onFinish. Each pass keeps the lock through the task and a one second sleep, so across all
 * workers tasks start about once per second at most. release ends the loops and clears the
 * instance, and the next getInstance builds a new service.
 */
package com.ixvotor.subsidy.address;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * httpclient服务类
 * 保存请求队列，每次启动时创建对象，负责把URL请求发送给服务器
 * 并把结果返回
 *
 */
public class HttpClientService {
	private static HttpClientService instance = null;
	/**
	 * Read only when an instance is built, so a change applies from the next getInstance after
	 * release; 0 creates no workers, and a negative value makes the array creation throw.
	 */
	public static int REQUEST_THREAD_NUM = 1;//请求线程的个数，可以根据情况进行设置，不得小于1
	private HttpClientRequest clientRequest = null;
	private List<HttpRequestTask> requestTasks = null;//任务队列
	private RequestThread[] requestThreads = null;//请求线程的数组
	/**
	 * Cleared by release; each worker tests it at the top of its loop, after any task and sleep
	 * already in progress.
	 */
	private boolean isRun = true;
	/**
	 * Pause in milliseconds after every worker pass, whether or not a task ran.
	 */
	private int time = 1 * 1000;
	
	/**
	 * 创建一个HttpClientService对象，该对象是一个单例对象
	 */
	private HttpClientService ( ) {
		// getInstance depends on this assignment, because it discards the object that new returns.
		instance = this;
		requestTasks = new CopyOnWriteArrayList<HttpRequestTask>();
		clientRequest = new HttpClientRequest();
		requestThreads = new RequestThread[REQUEST_THREAD_NUM];
		for (int i=0; i<requestThreads.length; i++) {
			requestThreads[i] = new RequestThread();
			requestThreads[i].start();
		}
	}
	
	/**
	 * 获取HttpClientService服务的单例,全局调对象时，调用该方法获得instance,而非create方法
	 */
	public static HttpClientService getInstance ( ) {
		if(instance == null){
			new HttpClientService();
		}
		return instance;
	}
	
	/**
	 * 添加一个HttpClient请求
	 */
	public void addRequestTask ( HttpRequestTask task ) {
		// A null task is dropped silently. The add is not made under the requestTasks lock that
		// the workers hold; the list itself is safe for the add.
		if (null != task)
			requestTasks.add(task);
	}
	
	/**
	 * 关闭线程, 回收内存
	 */
	public void release ( ) {
		isRun = false;
		// Once the old workers leave their loops, tasks still in the old list are not run.
		instance = null;
	}
	
	/**
	 * 把结果集流中的数据转换为字节数组并返回
	 */
	private byte[] readData ( InputStream ins ) throws IOException {
		// Returns null for a null stream; otherwise copies the whole body, up to 8192 bytes per
		// read, so a 20000 byte body needs at least three reads before -1.
		byte[] bs = null;
		if (null != ins) {
			BufferedInputStream bis = new BufferedInputStream(ins);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len=bis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			bs= baos.toByteArray();
			// If a read throws, the exception leaves the method before these closes run.
			bis.close();
			ins.close();
			baos.close();
		}
		return bs;
	}
	
	//请求线程，负责发送请求并把结果集返回
	private class RequestThread extends Thread {
		private HttpResult result;
		private HttpRequestTask task;
		@Override
		public void run() {
			while (isRun) {
				synchronized (requestTasks) {
					if (requestTasks.size() != 0) {
						//如果任务队列中有任务，则从任务队列中获取任务
						task = requestTasks.remove(0);
					}
					// The task field is cleared after each run, so a pass over an empty list
					// leaves it null and runs nothing.
					if (null != task) {
						//调用生成并执行请求任务的方法
						doTask(task);
						task = null;//设置为null,以便下次继续获取
					} 
					try {
						// The sleep happens inside the synchronized block, so other workers wait
						// on the lock for its length.
						sleep( time);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		
		//通过获取的任务，生成请求，并执行请求，并把结果集返回
		private void doTask (HttpRequestTask task) {
			try {
				// Any exception from either request, including IllegalArgumentException for a
				// malformed GET URL, sends HTTP_ERROR with null data to the listener.
				if (task.requestType == HttpRequestTask.REQUEST_TYPE_GET) 
					result = clientRequest.httpGetRequest(task.url);
				else if (task.requestType == HttpRequestTask.REQUEST_TYPE_POST)
					result = clientRequest.httpPostRequest(task.url, task.params);
			} catch (ClientProtocolException e) {
				if (null != task.listener)//并把结果集返回
					task.listener.onFinish(HttpStatusCode.HTTP_ERROR, null,task.tag);	
				return;
			} catch (Exception e) {
				if (null != task.listener)//并把结果集返回
					task.listener.onFinish(HttpStatusCode.HTTP_ERROR, null,task.tag);
				return;
			}
			if (null != result) {
				byte[] resultData = null;
				// Only a 200 body is read; any other status reaches the listener with null data
				// and its stream unread.
				if (result.statusCode == HttpStatusCode.HTTP_SSTATUS_CODE_200) {
					try {
						resultData = readData(result.ins);
					} catch (IOException e) {
						// A read failure notifies the listener once, with HTTP_ERROR.
						if (null != task.listener)//并把结果集返回
							task.listener.onFinish(HttpStatusCode.HTTP_ERROR, resultData,task.tag);
						return;
					}
				}
				// Runs on the worker thread while the list lock is still held.
				if (null != task.listener)//并把结果集返回
					task.listener.onFinish(result.statusCode, resultData,task.tag);
			}
		}
	}
}

package com.albelor.kunshanzhengxie.service;

/**
 * Where the web service is and how requests are signed. SERVICE_URL and Kunshanzhengxie are
 * settings: they point at this machine, and the start and the tests set them to the stub's port.
 */
public class Commands {
	/**
	 * Every request is a POST to this address.
	 */
	public static String SERVICE_URL = "http://127.0.0.1:8088/service";

	/**
	 * Picture paths in replies are relative to this address.
	 */
	public static String Kunshanzhengxie = "http://127.0.0.1:8088/";

	/**
	 * Sent with every request. The sign is computed after appkey is added to the pairs, so the
	 * sign covers this value too.
	 */
	public static final String APPKEY = "kszx-appkey";

	/**
	 * The page a news item is shown in; newstitle, newsdate and newscontent are replaced.
	 */
	public static final String HtmlString = "<html><head><meta charset=\"utf-8\"/>"
			+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
			+ "<style>body{padding:8px;}h3{text-align:center;}p.d{color:#888;text-align:center;}img{max-width:100%;}</style>"
			+ "</head><body><h3>newstitle</h3><p class=\"d\">newsdate</p><div>newscontent</div></body></html>";
}

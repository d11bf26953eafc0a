package cn.dorteza.yddstation.utils;

/**
 * Addresses of the newer member and web-page services, on the app host of Constant.
 */
public class ApiConfig {

	public static final String HOST = Constant.DOMAIN;

	/** Multipart avatar upload: memberId, dodoUuid, accesstoken and the file part photoFile. */
	public static final String UPLOAD_AVATAR_URL = HOST + "/member/uploadAvatar";
	/** Profile field update: memberId, dodoUuid, accesstoken and the changed field. */
	public static final String MEMBER_UPDATE_URL = HOST + "/member/update";

	/** Web pages of the hotel, package-tour and discovery tabs. */
	public static final String YDD_HOTEL_URL = HOST + "/app/hotel.html";
	public static final String PKG_TOUR_URL = HOST + "/app/pkgtour.html";
	public static final String DISCOVERY_URL = HOST + "/app/discovery.html";

	/** Added to the web views' user agent, so the pages know the app. */
	public static final String CLIENT_NAME = "YddStation";
}

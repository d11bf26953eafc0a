package cn.dorteza.yddstation.infra;

import org.junit.Test;

import cn.dorteza.yddstation.utils.MD5;

import static org.junit.Assert.assertEquals;

public class MD5Test {

	/** As login, register and password change hash a password: MD5.encrypt(password, "UTF-8"). */
	@Test
	public void knownDigestsInLowerCaseHex() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.encrypt("", "UTF-8"));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.encrypt("123456", "UTF-8"));
		assertEquals("f47bf2fb76cf064228af8ae8b5568eae", MD5.encrypt("密码abc", "UTF-8"));
		// leading zero bytes keep their two digits
		assertEquals("006f52e9102a8d3be2fe5614f42ba989", MD5.encrypt("168", "UTF-8"));
	}
}

/*
 * Limits an EditText by a weighted character count in which each char above 127 counts twice.
 * lengthFilter installs an InputFilter that uses getCharacterNum to weigh the text after an edit.
 * If the edit would go over the limit, it rejects the whole insertion and shows a toast.
 * String_length is a separate count that weighs Chinese characters and GB2312 byte lengths.
 */
package cn.dorteza.yddstation.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import cn.dorteza.yddstation.R;

/**
 * 
 * EditTextLimitedUtils <br/>
 * EditText <br/>
 * 
 */
public class EditTextLimitedUtils {
	/**
	 * 
	 * @param editText
	 *            editText
	 * @param max_length
	 *            最大长度
	 * @param alowFace
	 *            是否能输入表情
	 */
	public static void lengthFilter(final Context context,
			final EditText editText, final int max_length, final boolean alowFace) {
		/*******************************
		 * 
		 * 区分英文字符和中文字符输入
		 * 
		 *******************************/
		InputFilter idFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {

				// This is the weight of the current text minus the span being replaced. For
				// example, replacing "ab" in "中ab" gives 4 - 2 = 2.
				int destCount = EditTextLimitedUtils.getCharacterNum(dest
						.toString())
						- EditTextLimitedUtils.getCharacterNum(dest
								.subSequence(dstart, dend).toString());
				int sourceCount = EditTextLimitedUtils.getCharacterNum(source
						.toString());

				// With max_length 10 and destCount 8, typing "中" (weight 2) reaches exactly 10 and
				// is kept. Typing "中a" (weight 3) is refused entirely, not truncated.
				if (destCount + sourceCount > max_length) {
					CustomToast.makeToast(context, context.getResources()
							.getString(R.string.MSG_Q0331));
					source = "";
				}

				return source;
			}
		};

		InputFilter[] filters = new InputFilter[] { idFilter };
		// This replaces the view's whole filter array, so any length filter set elsewhere is
		// dropped.
		editText.setFilters(filters);

	}

	// 根据字符总数，获得中文字符个数
	public static int getChineseNum(String s) {
		int num = 0;
		char[] myChar = s.toCharArray();
		for (int i = 0; i < myChar.length; i++) {
			// Casting to byte and back keeps only chars 0 to 127. Every other char, Chinese or
			// not, changes and is counted; for example, 'é' (233) counts while 'a' does not.
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;
			}
		}

		return num;
	}

	// 获得字符总数，包括中英文
	public static int getCharacterNum(String content) {
		if (null == content || "".equals(content)) {
			return 0;
		} else {
			return content.length() + getChineseNum(content);
		}
	}

	public static int String_length(String value) {

		if (null != value && !"".equals(value)) {

			int valueLength = 0;
			String chinese = "[\u4e00-\u9fa5]";
			/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
			for (int i = 0; i < value.length(); i++) {
				/* 获取一个字符 */
				String temp = value.substring(i, i + 1);
				/* 判断是否为中文字符 */
				if (temp.matches(chinese)) {
					valueLength += 2;
				} else {

					try {
						/* 中文字符长度为2 */
						valueLength += new String(temp.getBytes("gb2312"),
								"iso-8859-1").length();
					} catch (Exception e) {
						return 0;
					}

				}
			}

			return valueLength;
		}

		return 60;
	}

}

/*
 * Masks chat text in three regex passes. URLs, then matches of a banned-word pattern, then runs of
 * eight or more digits or numeral characters are each replaced with an asterisk. The banned-word
 * pattern is read once from the filter.txt asset into a static field by loadFilter, and filter
 * needs that load to have succeeded first. Users of grade 2 or 8 get their text back unchanged.
 */
package logic.vo.room;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFilter {
	private static String filters_strs = null;

	/**
	 * 
	 * @param str
	 *            预过滤的文本
	 * @param userGrade
	 *            用户userGrade
	 * @return 过滤后的文本
	 */
	public static String filter(String str, int userGrade) {

		// 等级2和8不过滤
		if (userGrade == 2 || userGrade == 8) {
			return str;
		}

		// 过滤域名
		str = replace(str, "(http://|https://){1}[\\w\\.\\-/:]+", "*");

		// 过滤字符
		str = replace(str, filters_strs, "*");
		// 过滤8位以上数字
		str = replace(
				str,
				"[0-9０１２３４５６７８９一二三四五六七八九零壹贰叁肆伍陆柒捌玖①②③④⑤⑥⑦⑧⑨]{8,}",
				"*");

		return str;
	}

	/**
	 * 初始化过滤字符
	 * 
	 */
	public static void loadFilter(Context context) {
		// A failed read leaves the field null, so a later call tries again.
		if (filters_strs == null) {
			try {
				InputStream inputstream = context.getAssets().open(
						"filter.txt");
				byte[] buffer = new byte[inputstream.available()];
				inputstream.read(buffer);
				inputstream.close();
				filters_strs = new String(buffer);
			} catch (IOException e) {
			}
		}
	}

	private static String replace(String text, String filter, String repl) {
		Pattern pattern = Pattern.compile(filter);
		Matcher matcher = pattern.matcher(text);
		return matcher.replaceAll(repl).trim();
	}
}

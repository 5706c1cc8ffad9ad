/*
 * Shared constant values: remote page addresses, cache and preference key names, content type
 * codes and their parameter name, section titles, text length limits and keys for secondary pages.
 * Each field is a public static final literal, so Java inlines it into the classes that use it,
 * and those classes must be recompiled after a value changes.
 */
package com.veldelin.app.utils;

public class FimmgConstants {
	
	public static final String FIMMG_URL_MOBILE = "http://www.news-portal.example/mobile.aspx";
	public static final String FIMMG_URL_BANNER = "http://www.news-portal.example/banner.aspx?cmd=banner";
	public static final String FIMMG_URL_YOUTUBE = "http://www.youtube.com/user/ExampleChannel";
	public static final String FIMMG_LOGIN_AUTH = "https://ssl.union-portal.example/goto/?id=ExampleNews";	
	
	public static final String CACHE_NEWS_FILE = "NEWS_FILE";	
	public static final String CACHE_LOGIN_FILE = "CACHE_LOGIN_FILE";
	
	public static final String FIMMG_PREFERENCES = "FIMMG_PREFERENCES";
	
	/**
	 * Lowercase type codes, compared as exact strings wherever they are matched.
	 */
	public static final String TIPO_SENTENZE = "sentenze";
	public static final String TIPO_NOTIZIE = "news";
	public static final String TIPO_ITALIA = "italia";	
	public static final String TIPO_PROVINCE = "province";
	public static final String TIPO_MONDO = "mondo";	
	public static final String TIPO_5X5 = "5x5";
	
	public static final String PARAM_TIPO = "tipo";
	
	/**
	 * Display titles in Italian, shown as they stand.
	 */
	public static final String TITOLO_NOTIZIE = "Notizie";
	public static final String TITOLO_SEARCH = "Ricerca";
	public static final String TITOLO_ITALIA = "Dall'Italia";	
	public static final String TITOLO_PROVINCE = "Dalle Province";
	public static final String TITOLO_MONDO = "Dal Mondo";
	
	/**
	 * Maximum lengths as int counts; the limits are not enforced in this class.
	 */
	public static final int NewsTitleMaxLength = 25;
	public static final int NewsDescMaxLength = 80;
	
	/**
	 * Lowercase keys naming secondary pages, kept separate from the type codes above.
	 */
	public static final String ALTRO_CONTATTI = "contatti";
	public static final String ALTRO_INFORMATIVA = "informativa";
	public static final String ALTRO_VELDELIN = "veldelin";
	public static final String ALTRO_INFOMOBILE = "infomobile";		
	public static final String ALTRO_CREDITS = "credits";
}

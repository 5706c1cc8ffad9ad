package com.veldelin.app.bean;

import java.io.Serializable;

/**
 * Classe che rappresenta una notizia (o una pagina) con i dati letti dal
 * feed. Serializzabile, perche' le liste di notizie vengono messe in cache.
 * 
 */
public class NewsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String author;
	private String title;
	private String description;
	private String pubDate;
	private String body;
	private String link;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}

package com.veldelin.app.bean;

/**
 * Classe che rappresenta gli sponsor dell'app con i dati che sono a loro
 * associati.
 * 
 */
public class SponsorBean {

	/**
	 * Plain holder. Setters store values as given, with no null or range checks, so secondi may be
	 * zero or negative and schermata or link may be null.
	 */
	private String schermata;
	private String link;
	private int secondi;

	/**
	 * Ottiene la schermata su cui far apparire lo sponsor
	 * 
	 * @return schermata
	 */
	public String getSchermata() {
		return schermata;
	}

	/**
	 * Setta la schermata su cui far apparire lo sponsor
	 * 
	 * @param schermata
	 */
	public void setSchermata(String schermata) {
		this.schermata = schermata;
	}

	/**
	 * Ottiene il link dello sponsor
	 * 
	 * @return link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * Setta il link dello sponsor
	 * 
	 * @param link
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Ottiene i secondi in cui far apparire lo sponsor
	 * 
	 * @return secondi
	 */
	public int getSecondi() {
		return secondi;
	}

	/**
	 * Setta i secondi in cui far apparire lo sponsor
	 * 
	 * @param secondi
	 */
	public void setSecondi(int secondi) {
		this.secondi = secondi;
	}

}

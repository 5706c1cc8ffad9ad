package com.veldelin.app.bean;

import java.io.Serializable;

/**
 * Classe che rappresenta i dati di login dell'utente, salvati come file
 * per sopravvivere al riavvio dell'app.
 * 
 */
public class LoginDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String password;
	private String sessionId;

	public LoginDataBean(String username, String password, String sessionId) {
		this.username = username;
		this.password = password;
		this.sessionId = sessionId;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getSessionId() {
		return sessionId;
	}

}

package com.veldelin.app.bean;

/**
 * Classe che rappresenta il "loading" di un item in una lista. 
 *
 */
public class Loader extends NewsBean{

}

package com.veldelin.app.service;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Servizio di cache dell'app: i file serializzati nella memoria privata
 * (restano dopo il riavvio) e gli oggetti scaricati, tenuti in memoria per
 * URL finche' l'app e' in esecuzione.
 * 
 */
public class FimmgCacheService {

	private Context context;
	private HashMap<String, Object> mapCache;

	public FimmgCacheService(Context c) {
		this.context = c;

		this.mapCache = new HashMap<String, Object>();
	}

	/**
	 * Legge l'oggetto salvato nel file; null se il file non c'e' o se e'
	 * stato salvato null.
	 */
	public Object getFile(String nome) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(nome));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (FileNotFoundException fe) {
			return null;
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
		return null;
	}

	public void saveFile(String nome, Object oggetto) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(nome, Context.MODE_PRIVATE));
			out.writeObject(oggetto);
			out.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
	}

	public synchronized Object getCachedObject(String url) {
		return this.mapCache.get(url);
	}

	public synchronized void saveCachedObject(String url, Object oggetto) {
		this.mapCache.put(url, oggetto);
	}

}

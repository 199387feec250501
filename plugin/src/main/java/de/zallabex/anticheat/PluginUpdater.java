package de.zallabex.anticheat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;

public class PluginUpdater
{
	private final static String[] strings;

	public static void downloadUpdate(){
		boolean flag = CheckConfig.flag;
		try {
			/*
			 * Get the filesize of the file
			 */
			URL url = new URL(strings[3]);
			long size = url.openConnection().getContentLengthLong();
			
			/*
			 * Open the connection 
			 */
	        URLConnection connection = url.openConnection();
	        InputStream is = new BufferedInputStream(connection.getInputStream());
	        OutputStream os = new BufferedOutputStream(new FileOutputStream(new File(Main.class.getProtectionDomain().getCodeSource().getLocation().getFile().replace(strings[0], " "))));
	        
	        /*
	         * Download the file with 1024 bytes sections 
	         */
	        byte buffer[] = new byte[1024];
	        int length = 0;
	        long downloaded = 0;
	        long lastUpdate = 0;
	        CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[4]);
	        while(true)
	            {
	                if ((length = is.read(buffer)) == -1) {
	                	/*
	                	 * Download complete, close all connections
	                	 */
	                	os.flush();
	                	os.close();
	                	is.close();
	                	CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[1]);
	                	Bukkit.reload();
	                	CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[2]);
	                	if (!flag) return;
	                } else {
	                	os.write(buffer, 0, length);
	                	downloaded += length;
	                }
	                
	                /*
	                 * Send the progress to the console every 250 milliseconds
	                 */
	                if(System.currentTimeMillis() - lastUpdate > 250){
	                	lastUpdate = System.currentTimeMillis();
	                	short percent = (short) (downloaded * 100.0 / size);
	                	CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[5] + percent + "%");
	                }
	            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * Decodes the string table
	 */
	static{
		String[] stringsArr = new String[6];
		int count = 0;
		String data = "e.P\u001f\u0014t\u0005]\u0004eP!h\u0005]\u0019tG`~\u0005\u0018\u001f5P/k\u000e\u0011\u001etP%xN";
		int dataLength = "e.P\u001f\u0014t\u0005]\u0004eP!h\u0005]\u0019tG`~\u0005\u0018\u001f5P/k\u000e\u0011\u001etP%xN".length();
		char partLength = '\u0003';
		int pos = -1;
		decode: while (true) {
			pos++;
			String part = data.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				for (int i = 0; chars.length > i; i++) {
					int key;
					switch (i % 7) {
						case 0:
							key = 64;
							break;
						case 1:
							key = 28;
							break;
						case 2:
							key = 96;
							break;
						case 3:
							key = 125;
							break;
						case 4:
							key = 113;
							break;
						case 5:
							key = 21;
							break;
						default:
							key = 52;
							break;
					}
					chars[i] = (char)(chars[i] ^ key);
				}
				String string = new String(chars).intern();
				switch (stage) {
					case 0:
						stringsArr[count++] = string;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							break;
						}
						strings = stringsArr;
						break decode;
					default:
						stringsArr[count++] = string;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							continue decode;
						}
						data = "\u001a}\f\u0011\u0010WQ8<\b\u001c\u00025V%y\u000e]\u0003pX/}\u0004\u0018\u0015;0(h\u0014\rK:\u001b,u\u0003\u0018\u001fvQnf\u0001\u0011\u001dtV%dN\u0019\u0014:P/k\u000e\u0011\u001etPoF\u0001\u0011\u001dtv%dN\u0017\u0010g\u0019\u0004s\u0017\u0013\u001dzU$u\u000e\u001aQa\\%<\u0015\r\u0015t@%2NS\u0013\u0004s\u0017\u0013\u001dzU$<\u0010\u000f\u001erF%o\u0013GQ";
						dataLength = "\u001a}\f\u0011\u0010WQ8<\b\u001c\u00025V%y\u000e]\u0003pX/}\u0004\u0018\u0015;0(h\u0014\rK:\u001b,u\u0003\u0018\u001fvQnf\u0001\u0011\u001dtV%dN\u0019\u0014:P/k\u000e\u0011\u001etPoF\u0001\u0011\u001dtv%dN\u0017\u0010g\u0019\u0004s\u0017\u0013\u001dzU$u\u000e\u001aQa\\%<\u0015\r\u0015t@%2NS\u0013\u0004s\u0017\u0013\u001dzU$<\u0010\u000f\u001erF%o\u0013GQ".length();
						partLength = '\u001b';
						pos = -1;
						break;
				}
				pos++;
				part = data.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}
}

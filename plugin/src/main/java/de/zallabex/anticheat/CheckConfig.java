package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Messages;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

public class CheckConfig {
	
	public static YamlConfiguration config;
	
	public static boolean flag;

	public static boolean enabled;
	
	private final static String[] strings;
	public static boolean isEnabled() {
		return getBoolean(strings[1]);
	}

	public static boolean getBoolean(String key) {
		if(!config.contains(key)) setBoolean(key, true);
		return config.getBoolean(key);
	}

	public static boolean isCheckEnabled(Check check) {
		return getBoolean(strings[8] + check.showCheckCategory() + "." + check + strings[0]);
	}

	public static void initialize() {
		File mainDir = new File(strings[5]);
		File configFile = new File(strings[6]);
		if(!mainDir.exists())
			mainDir.mkdir();
		if(!configFile.exists())
			try {
				configFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		config = YamlConfiguration.loadConfiguration(configFile);
		
		/*
		 * Add the check values of all checks that are not added yet
		 */
		for(Check c : Check.values()){
			getBoolean(strings[4] + c.showCheckCategory() + "." + c + strings[3]);
			getFlagLevel(c);
			for(Map.Entry<String, Double> entry : c.showValueList().entrySet()){
				getCheckValue(c, entry.getKey());
			}
		}
	}
	public static String getMessage(Messages msg){
		if(!Main.isReady())return msg.getDefaultMessage().replaceAll("&", "\u00a7");
		
		if(getOrSetString(strings[2] + msg.toString().toLowerCase(), msg.getDefaultMessage()).length() == 0)
			return msg.getDefaultMessage().replaceAll("&", "\u00a7");
		
		return getOrSetString(strings[9] + msg.toString().toLowerCase(), msg.getDefaultMessage()).replaceAll("&", "\u00a7");
	}
	public static String getOrSetString(String key, String def) {
		if(!config.contains(key)) {
			config.set(key, def);
			save();
		}
		return config.getString(key);
	}

	public static void setBoolean(String key, boolean value) {	
		config.set(key, value);
		save();
	}
	
	public static void save() {
		File file = new File(strings[7]);
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static double getCheckValue(Check c, String key) {
		String path = strings[8] + c.showCheckCategory() + "." + c + "." + key;
		if (!config.contains(path)) {
			double value = (c.showValueList().get(key)).doubleValue();
			config.set(path, value);
			save();
		}
		return config.getDouble(path);
	}
	public static int getFlagLevel(Check c) {
		String path = strings[8] + c.showCheckCategory() + "." + c + strings[10];
		if (!config.contains(path)) {
			int level = c.showFlagLevel();
			config.set(path, level);
			save();
		}
		return config.getInt(path);
	}
	/*
	 * Decodes the string table
	 */
	static{ 
		String[] stringsArr = new String[11]; 
		int count = 0; 
		String data = "A\t\u0017\u000ez\u001fB\u000b\u0007\n\u0002\u0018\rt\u0016C";
		int dataLength = "A\t\u0017\u000ez\u001fB\u000b\u0007\n\u0002\u0018\rt\u0016C".length();
		char partLength = '\b';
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
							key = 111;
							break;
						case 1:
							key = 108;
							break;
						case 2:
							key = 121;
							break;
						case 3:
							key = 111;
							break;
						case 4:
							key = 24;
							break;
						case 5:
							key = 115;
							break;
						default:
							key = 39;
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
						data = "\u0002\t\n\u001cy\u0014B\u001cB\bA\t\u0017\u000ez\u001fB\u000b\u0007\f\u0004\u001c\fs\u0000\t\u0010\u001f\u0000\f\bq\u001dT@6\u0018\u0003t\u0012e\n\u0014\u001b\u001f\u0000\f\bq\u001dT@6\u0018\u0003t\u0012e\n\u0014V\fw\u001dA\u0006\u000bW\u0016u\u001f\u001b\u001f\u0000\f\bq\u001dT@6\u0018\u0003t\u0012e\n\u0014V\fw\u001dA\u0006\u000bW\u0016u\u001f\u0007\f\u0004\u001c\fs\u0000\t\t\u0002\t\n\u001cy\u0014B\u001cB\nA\n\u0015\u000e\u007f\u001fB\u0019\t\u0015";
						dataLength = "\u0002\t\n\u001cy\u0014B\u001cB\bA\t\u0017\u000ez\u001fB\u000b\u0007\f\u0004\u001c\fs\u0000\t\u0010\u001f\u0000\f\bq\u001dT@6\u0018\u0003t\u0012e\n\u0014\u001b\u001f\u0000\f\bq\u001dT@6\u0018\u0003t\u0012e\n\u0014V\fw\u001dA\u0006\u000bW\u0016u\u001f\u001b\u001f\u0000\f\bq\u001dT@6\u0018\u0003t\u0012e\n\u0014V\fw\u001dA\u0006\u000bW\u0016u\u001f\u0007\f\u0004\u001c\fs\u0000\t\t\u0002\t\n\u001cy\u0014B\u001cB\nA\n\u0015\u000e\u007f\u001fB\u0019\t\u0015".length();
						partLength = '\t';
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

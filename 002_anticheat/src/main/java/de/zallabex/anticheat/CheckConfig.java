package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class CheckConfig
{
  public static YamlConfiguration config;
  
  public static boolean isEnabled()
  {
    return getBooleanDefaultTrue(strings[8]);
  }
  
  public static boolean getBooleanDefaultTrue(String key)
  {
    if (!config.contains(key)) {
      setValue(key, Boolean.valueOf(true));
    }
    return config.getBoolean(key);
  }
  
  public static boolean isCheckEnabled(de.zallabex.nnc.enums.Check check)
  {
    return getBooleanDefaultTrue(strings[10] + check
      .showCheckCategory() + "" + check + strings[2]);
  }
  
  public static void writeToFile(String content)
  {
    File file = new File(strings[13]);
    content = content.replaceAll("\t", strings[14]);
    try
    {
      FileUtils.writeStringToFile(file, content);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return;
    }
    initConfig();
    CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[5]);
  }
  
  private static final String[] strings;
  
  // Decodes the packed config keys and messages
  static
  {
    String[] parts = new String[2];
    int partCount = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '(';
    int offset = -1;
    while (true)
    {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 7)
        {
          case 0:
            key = 46;
            break;
          case 1:
            key = 111;
            break;
          case 2:
            key = 40;
            break;
          case 3:
            key = 10;
            break;
          case 4:
            key = 53;
            break;
          case 5:
            key = 13;
            break;
          default:
            key = 67;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      parts[partCount++] = new String(chars).intern();
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    
    // The second part is split first, then the first one
    String[] decoded = new String[17];
    int decodedCount = 0;
    String source = parts[1];
    int sourceLength = source.length();
    char segmentLength = '\b';
    int position = -1;
    boolean lastPart = false;
    while (true)
    {
      position++;
      char[] chars = source.substring(position, position + segmentLength).toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 7)
        {
          case 0:
            key = 117;
            break;
          case 1:
            key = 125;
            break;
          case 2:
            key = 111;
            break;
          case 3:
            key = 90;
            break;
          case 4:
            key = 117;
            break;
          case 5:
            key = 88;
            break;
          default:
            key = 58;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      decoded[decodedCount++] = new String(chars).intern();
      if ((position += segmentLength) < sourceLength)
      {
        segmentLength = source.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      source = parts[0];
      sourceLength = source.length();
      segmentLength = '\u0007';
      position = -1;
      lastPart = true;
    }
    strings = decoded;
  }
  
  public static void initConfig()
  {
    File folder = new File(strings[7]);
    File checkFile = new File(strings[16]);
    if (!folder.exists()) {
      folder.mkdir();
    }
    if (!checkFile.exists()) {
      try
      {
        checkFile.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    config = YamlConfiguration.loadConfiguration(checkFile);
    Check[] checks = Check.values();int checkCount = checks.length;Check check;
    for (int j = 0; j < checkCount; j++)
    {
      check = checks[j];
      getBooleanDefaultTrue(strings[10] + check.showCheckCategory() + "" + check + strings[0]);
      getFlagLevel(check);
      getStatus(check);
      for (Map.Entry<String, Double> entry : check.showValueList().entrySet())
      {
        getDoubleValue(check, entry.getKey());
      }
    }
  }
  
  public static Status getStatus(de.zallabex.nnc.enums.Check check)
  {
    String key = strings[11] + check.showCheckCategory() + "" + check + strings[3];
    if (!config.contains(key))
    {
      de.zallabex.nnc.enums.Status defaultStatus = check.showMeasure();
      config.set(key, defaultStatus.toString());
      saveConfig();
    }
    return de.zallabex.nnc.enums.Status.valueOf(config.getString(key));
  }
  
  public static String getLocalizedText(de.zallabex.nnc.enums.CheckMessage message)
  {
    if (!Main.isManagerReady()) {
      return message.getDefaultMessage().replaceAll("", "");
    }
    if (getStringOrDefault(strings[4] + message.toString().toLowerCase(), message
      .getDefaultMessage()).length() == 0) {
      return message.getDefaultMessage().replaceAll("", "");
    }
    return getStringOrDefault(strings[12] + message.toString().toLowerCase(), message
      .getDefaultMessage()).replaceAll("", "");
  }
  
  public static String getStringOrDefault(String key, String defaultValue)
  {
    if (!config.contains(key))
    {
      config.set(key, defaultValue);
      saveConfig();
    }
    return config.getString(key);
  }
  
  public static void setValue(String key, Object value)
  {
    config.set(key, value);
    saveConfig();
  }
  
  public static void saveConfig()
  {
    File configFile = new File(strings[16]);
    try
    {
      config.save(configFile);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  public static double getDoubleValue(de.zallabex.nnc.enums.Check check, String valueName)
  {
    String key = strings[10] + check.showCheckCategory() + "" + check + "" + valueName;
    if (!config.contains(key)) {
      try
      {
        double defaultValue = check.showValueList()
          .get(valueName).doubleValue();
        config.set(key, Double.valueOf(defaultValue));
        saveConfig();
      }
      catch (Exception e)
      {
        CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[9] + e
          .getMessage() + strings[6] + valueName + strings[1] + check + "");
        e.printStackTrace();
      }
    }
    return config.getDouble(key);
  }
  
  public static void setDoubleValue(de.zallabex.nnc.enums.Check check, String valueName, double value)
  {
    String key = strings[10] + check.showCheckCategory() + "" + check + "" + valueName;
    config.set(key, Double.valueOf(value));
    saveConfig();
  }
  
  public static int getFlagLevel(de.zallabex.nnc.enums.Check check)
  {
    String key = strings[10] + check.showCheckCategory() + "" + check + strings[15];
    if (!config.contains(key))
    {
      int defaultLevel = check.showFlagLevel();
      config.set(key, Integer.valueOf(defaultLevel));
      saveConfig();
    }
    return config.getInt(key);
  }
}

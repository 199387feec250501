package de.zallabex.anticheat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerMenuSession
{
  String playerName;
  InventoryData menu;
  int taskId;
  String buffer = "";
  private final static String[] strings;

  public PlayerMenuSession(Player player)
  {
    this.playerName = player.getName();
    this.menu = new StatusMenu();
    openMenu();
  }

  public boolean parseBuffer()
  {
    boolean enabled = InventoryData.enabled;
    if (this.buffer.length() == 0) {
      Bukkit.getScheduler().cancelTask(this.taskId);
      return true;
    }
   
    parse: {
      if (this.buffer.split(strings[1])[this.buffer.split(strings[1]).length-1].equals(strings[0])) {
        this.menu = new StatusMenu();
        this.buffer = "";
        if (!enabled) break parse;
      }
      if(this.buffer.split(strings[1])[this.buffer.split(strings[1]).length-1].contains(strings[2])){
    	  this.menu = new PageMenu(this.buffer.split(strings[1])[this.buffer.split(strings[1]).length-1].split(strings[6])[1]);
	      this.buffer = this.buffer.replace(this.buffer.split(strings[1])[this.buffer.split(strings[1]).length-1], "");
	      if (!enabled) break parse;
      }
      
      if(this.buffer.split(strings[1])[this.buffer.split(strings[1]).length-1].contains(strings[4])){
    	  this.menu = new SettingsMenu(this.buffer.split(strings[1])[this.buffer.split(strings[1]).length-1].split(strings[3])[1]);
	      this.buffer = this.buffer.replace(this.buffer.split(strings[1])[this.buffer.split(strings[1]).length-1], "");
      }
    }

    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPluginInstance(), new MenuCloseTask(this));

    return false;
  }

  public void openMenu() {
    Bukkit.getPlayer(this.playerName).openInventory(this.menu.getInventory());
    this.taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(
      Main.getPluginInstance(), new MenuRefreshTask(this), 50L, 50L);
  }

  public void refreshMenu()
  {
	boolean enabled = InventoryData.enabled;
	if((this.menu instanceof StatusMenu))
		((StatusMenu)this.menu).buildStatusMenu();
	if((this.menu instanceof PageMenu))
		((PageMenu)this.menu).buildMenu();
	if((this.menu instanceof SettingsMenu))
		((SettingsMenu)this.menu).setItems();
    Bukkit.getPlayer(this.playerName).openInventory(this.menu.getInventory());
    if(CheckListener.enabled)InventoryData.enabled = !enabled;
  }

  public void setMenu(InventoryData newMenu)
  {
    this.menu = newMenu;
    Bukkit.getPlayer(this.playerName).openInventory(newMenu.getInventory());
  }

  public InventoryData getMenu()
  {
    return this.menu;
  }
  /*
   * Decodes the string table
   */
  static{
	  String[] stringsArr = new String[7];
		int count = 0;
		String data = "]{\bkYje\u0001\u0001\u0004^o\u0002c";
		int dataLength = "]{\bkYje\u0001\u0001\u0004^o\u0002c".length();
		char partLength = '\u0007';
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
							key = 46;
							break;
						case 1:
							key = 14;
							break;
						case 2:
							key = 101;
							break;
						case 3:
							key = 6;
							break;
						case 4:
							key = 56;
							break;
						case 5:
							key = 24;
							break;
						default:
							key = 28;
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
						data = "\u00030\b]k\u0011rQv{]\u0001\u0001\u0002\u00030";
						dataLength = "\u00030\b]k\u0011rQv{]\u0001\u0001\u0002\u00030".length();
						partLength = '\u0002';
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

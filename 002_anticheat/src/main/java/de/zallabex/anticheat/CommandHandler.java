/*
 * Dispatches one plugin command to sub-command branches chosen by the first argument, each gated
 * by op status or a permission string, and replies through sendMessage2, which puts the localized
 * PREFIX text in front of every message. The branches open the menu, start an AsyncTask, set the
 * sender's velocity, call Main.setEnabled, report ping, or set and clear the Check that
 * PlayerDataManager holds for a player. Command names, permissions and most reply text are entries
 * of the strings table, which the static initializer fills when the class loads.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.CheckMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class CommandHandler {
	
	public CommandHandler() {}
	
	/**
	 * Branches are tested in order and the first match wins; false is returned for a foreign
	 * command name, for most permission refusals and for the help path.
	 */
	public static boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!cmd.getName().equalsIgnoreCase(strings[15])) return false;
		// With no arguments, a player with op or the permission gets the menu; everyone else, the
		// console included, gets a version line.
		if(args.length == 0) {
			if(sender.isOp() || sender.hasPermission(strings[1])) {
				if(!(sender instanceof ConsoleCommandSender)) {
					Main.openMenu((Player) sender);
					return true;
				}
			}
			sendMessage2(sender, strings[19] + Main.version + strings[22]);
			return true;
		}
		
		if(args[0].equalsIgnoreCase(strings[13])) {
			if(!(sender instanceof ConsoleCommandSender)) {
				if(!sender.isOp() && !sender.hasPermission(strings[0])) {
					sendMessage2(sender, CheckConfig.getLocalizedText(CheckMessage.PLAYER_NO_PERMISSION));
					return false;
				}
			}
			// The task runs on its own new thread, so the command returns at once.
			new Thread(new AsyncTask(sender)).start();
			return true;
		}
		
		if(args[0].equalsIgnoreCase(strings[14])) {
			if(!sender.isOp() && !sender.hasPermission(strings[2])) {
				sendMessage2(sender, CheckConfig.getLocalizedText(CheckMessage.PLAYER_NO_PERMISSION));
				return false;
			}
			// Any argument count other than four ends silently; the numbers become x, y and z, so
			// arguments 0 1.5 0 push the sender straight up.
			if(args.length != 4) return true;
			try {
				((Player) sender).setVelocity(new Vector(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3])));
			} catch (Exception e) {
				sendMessage2(sender, strings[29]);
			}
			return true;
		}
		
		if(args[0].equalsIgnoreCase(strings[16])) {
			if(!(sender instanceof ConsoleCommandSender)) {
				if(!sender.isOp() && !sender.hasPermission(strings[2])) {
					sendMessage2(sender, CheckConfig.getLocalizedText(CheckMessage.PLAYER_NO_PERMISSION));
					return false;
				}
			}
			Main.setEnabled(true);
			sendMessage2(sender, CheckConfig.getLocalizedText(CheckMessage.PLUGIN_DISABLED));
			return true;
		}
		
		if(args[0].equalsIgnoreCase(strings[8])) {
			if(!(sender instanceof ConsoleCommandSender)) {
				if(!sender.isOp() && !sender.hasPermission(strings[2])) {
					sendMessage2(sender, CheckConfig.getLocalizedText(CheckMessage.PLAYER_NO_PERMISSION));
					return false;
				}
			}
			Main.setEnabled(false);
			sendMessage2(sender, CheckConfig.getLocalizedText(CheckMessage.PLUGIN_ENABLED));
			return true;
		}
		
		if(args[0].equalsIgnoreCase(strings[37])) {
			if(sender instanceof ConsoleCommandSender) {
				sendMessage2(sender, strings[25]);
				return true;
			}
			Player player = (Player) sender;
			// The placeholder strings[40] in the localized template is replaced with the ping
			// PlayerDataManager reports for the sender.
			sendMessage2(sender, CheckConfig.getLocalizedText(CheckMessage.PLAYER_PING).replace(strings[40], String.valueOf(PlayerDataManager.getPing(player))));
			return true;
		}
		
		// Other argument counts, or the console without a target player, fall through to the help
		if(args[0].equalsIgnoreCase(strings[34]) && ((args.length == 2 && !(sender instanceof ConsoleCommandSender)) || args.length == 3)) {
			Player player = null;
			// With two arguments the sender is the target; with three, args[2] must name an online
			// player.
			if(args.length == 2) player = (Player) sender;
			if(args.length == 3) {
				if(Bukkit.getPlayer(args[2]) == null) {
					sendMessage2(sender, strings[31]);
					return true;
				}
				if(!Bukkit.getPlayer(args[2]).isOnline()) {
					sendMessage2(sender, strings[26]);
					return true;
				}
				player = Bukkit.getPlayer(args[2]);
			}
			if(player == null) return true;
			// Only hasPermission is tested here, with no isOp shortcut as in the other branches,
			// and a refusal returns true.
			if(!(sender instanceof ConsoleCommandSender)) {
				if(!((Player) sender).hasPermission(strings[2])) {
					sendMessage2(sender, CheckConfig.getLocalizedText(CheckMessage.PLAYER_NO_PERMISSION));
					return true;
				}
			}
			// A second argument equal to strings[41] clears the player's Check; any other value is
			// taken as the name of a Check to assign.
			if(args[1].equalsIgnoreCase(strings[41])) {
				if(PlayerDataManager.getData(player).getCheck() != null) {
					Check check = PlayerDataManager.getData(player).getCheck();
					PlayerDataManager.getData(player).setCheck(null);
					sendMessage2(sender, strings[27] + check + strings[44] + player.getName() + strings[10]);
					return true;
				} else {
					sendMessage2(sender, strings[7] + player.getName() + strings[38]);
					return true;
				}
			}
			// A player holds at most one Check, so assigning a new one is refused until the
			// current one is cleared.
			if(PlayerDataManager.getData(player).getCheck() != null) {
				sendMessage2(sender, strings[3] + player.getName() + strings[36] + PlayerDataManager.getData(player).getCheck() + strings[20]);
				return true;
			}
			Check check = null;
			// Matching ignores case against each constant's toString, and if several matched, the
			// last one would be kept.
			for(Check c : Check.values()) {
				if(c.toString().equalsIgnoreCase(args[1])) check = c;
			}

			if(check == null) {
				sendMessage2(sender, strings[45]);
				return true;
			}

			PlayerDataManager.getData(player).setCheck(check);
			sendMessage2(sender, strings[3] + player.getName() + strings[43] + PlayerDataManager.getData(player).getCheck() + strings[17]);
			
			return true;
		}

		// Unknown sub-commands and mismatched argument counts end here: senders without rights get
		// a version line, others the help, and both return false.
		if(!(sender instanceof ConsoleCommandSender)) {
			if(!sender.isOp() && !sender.hasPermission(strings[2])) {
				sendMessage2(sender, strings[28] + Main.version + strings[32]);
				return false;
			}
		}
		sendHelp(sender);
		return false;
	}
	
	/**
	 * Prints seven two-line groups and a closing line; each blank spacer still carries the prefix
	 * because it passes through sendMessage2.
	 */
	public static void sendHelp(CommandSender sender) {
		sendMessage2(sender, strings[18]);
		sendMessage2(sender, strings[21] + Main.version);
		sendMessage2(sender, "");
		
		sendMessage2(sender, strings[9]);
		sendMessage2(sender, strings[4]);
		sendMessage2(sender, "");
		
		sendMessage2(sender, strings[12]);
		sendMessage2(sender, strings[33]);
		sendMessage2(sender, "");
		
		sendMessage2(sender, strings[24]);
		sendMessage2(sender, strings[23]);
		sendMessage2(sender, "");
		
		sendMessage2(sender, strings[5]);
		sendMessage2(sender, strings[39]);
		sendMessage2(sender, "");
		
		sendMessage2(sender, strings[6]);
		sendMessage2(sender, strings[42]);
		sendMessage2(sender, "");
		
		sendMessage2(sender, strings[35]);
		sendMessage2(sender, strings[30]);
		sendMessage2(sender, "");
		
		sendMessage2(sender, strings[11]);
	}
	
	/**
	 * The sender must be the console or a Player, because every non-console sender is cast to
	 * Player.
	 */
	public static void sendMessage2(CommandSender sender, String message) {
		message = CheckConfig.getLocalizedText(CheckMessage.PREFIX) + message;
		if(sender instanceof ConsoleCommandSender) {
			Bukkit.getConsoleSender().sendMessage(message);
			return;
		}
		((Player) sender).sendMessage(message);
	}
	
	/**
	 * Entries are used by position, and their order comes from decoding blocks[1] before
	 * blocks[0], so changing that order shifts every index.
	 */
	private static final String[] strings;
	static {
		// The encoded data holds two blocks; each block is a sequence of length-prefixed chunks
		// (the first chunk has a fixed length) that are XOR-decoded one by one.
		String[] blocks = new String[2];
		String encoded = "";
		int count = 0;
		// Trace: index goes from -1 to 0, chars 0 to 37 are decoded, index becomes 38, the next
		// length is read at char 38, and the next chunk starts at 39.
		int chunkLength = 38;
		int index = -1;
		while(true) {
			index++;
			// blocks has two slots, so the data must hold exactly two chunks.
			blocks[count++] = decodeBlock(encoded.substring(index, index + chunkLength));
			if((index += chunkLength) >= encoded.length()) break;
			chunkLength = encoded.charAt(index);
		}
		
		// 46 slots cover the highest index used, strings[45], and must equal the total chunk count
		// of both blocks.
		String[] decoded = new String[46];
		count = 0;
		for(String block : new String[] { blocks[1], blocks[0] }) {
			// Inside each block the first chunk is 10 characters long, and later lengths are read
			// the same way as in the outer loop.
			chunkLength = 10;
			index = -1;
			while(true) {
				index++;
				decoded[count++] = decodeString(block.substring(index, index + chunkLength));
				if((index += chunkLength) >= block.length()) break;
				chunkLength = block.charAt(index);
			}
		}
		strings = decoded;
	}
	
	/**
	 * Each character is XORed with one of seven keys chosen by position modulo 7, so position 7
	 * reuses the key of position 0; running the same cycle again restores the input.
	 */
	private static String decodeBlock(String chunk) {
		char[] chars = chunk.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 7) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 47;
					break;
				case 4:
					key = 86;
					break;
				case 5:
					key = 7;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Uses the same scheme as decodeBlock with its own seven keys, applied to the chunks of text
	 * that decodeBlock already produced.
	 */
	private static String decodeString(String chunk) {
		char[] chars = chunk.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 7) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 19;
					break;
				case 4:
					key = 25;
					break;
				case 5:
					key = 38;
					break;
				default:
					key = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

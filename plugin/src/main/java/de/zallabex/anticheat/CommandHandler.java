package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Messages;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CommandHandler {

	private static final String[] commandStrings;
	// Decodes the XOR-encoded command strings
	static {
		String[] decoded = new String[44];
		int count = 0;
		String data = "OO<nH1G\u0005M}fA2P\u0007\fOO<nH1G\u0005M}mJ>@\u0015aaL5F\u000b\u000b}YT<D\u0019P/_\u001epV\bZ*q\u0004$M\u0005\u0015;nE7V@Z;\"K>@@V5gG;\u0005\u0006Z/\"EpU\fT$gV~\b\u001aT1nE2@\u0018";
		int dataLength = "OO<nH1G\u0005M}fA2P\u0007\fOO<nH1G\u0005M}mJ>@\u0015aaL5F\u000b\u000b}YT<D\u0019P/_\u001epV\bZ*q\u0004$M\u0005\u0015;nE7V@Z;\"K>@@V5gG;\u0005\u0006Z/\"EpU\fT$gV~\b\u001aT1nE2@\u0018".length();
		char chunkLength = '\u000f';
		int position = -1;
		outer: while (true) {
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				final char[] charArray = chunk.toCharArray();
				for (int n = 0; n < charArray.length; n++) {
					final char c = charArray[n];
					int key;
					switch (n % 7) {
					case 0:
						key = 96;
						break;
					case 1:
						key = 53;
						break;
					case 2:
						key = 93;
						break;
					case 3:
						key = 2;
						break;
					case 4:
						key = 36;
						break;
					case 5:
						key = 80;
						break;
					default:
						key = 37;
						break;
					}
					charArray[n] = (char) (c ^ key);
				}

				String value = new String(charArray).intern();
				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						break;
					}
					commandStrings = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						continue outer;
					}
					data = "\u000fS;\u00070Y<{A\"\u0005\"/[1{\u0004 I\u0001L8pWpF\u0001[}wW5\u0005\u0014]4q\u00043J\rX<l@~\u0010OO<nH1G\u0005M}pA<J\u0001Q\u0001N\tOO<nH1G\u0005M\t:T1nE\u0012@\u0018\u0015\u0014@\u0015\twV>V@o<nH1g\u0005M}mJ~\u00070Y<{A\"\u0005\u0003\u000fS;\u001b@\\.\"J?Q@Q8`Q7B\t[:\"E>\\\u0014]4lC~\rOO<nH1G\u0005M}mB6\u0019@\u0015\u000evK V@A5g\u00044@\u0002@:\"K%Q\u0010@),\u001a4]<v\u0004 I\u0001L8p\u0004'D\u0013\u00153mPpC\u000f@3f\n\u00123A2rT5A@Q8`Q7B\t[:\"#M\u0018p/\t}\bM\u0018p\"~1I\fT\u001fg\\pM\u0005Y-\"\t}\bM\u0018p/\t}\b\f\u001aT1nE2@\u0018\u001b:wM\u001cOO<nH1G\u0005M}fA2P\u0007\u00152dBp~\u0010Y<{A\"x\u001c@\u0015\u000fgH?D\u0004F}vL5\u0005\u0003Z3dM7P\u0012T)kK>\u000b\u0001N\f@[2u\u00044@\u0002@:q\u0004\u0002\u000f[\u0004\u0010\\3e N\u0015\bqAp\n\u001aT1nE2@\u0018\u00159gF%B@Z;d\u00046L\u0012F),\u0005@S2p\u0004\u0006\u0012P1mE4\u001a4]<v\u0004 I\u0001L8p\u00049V@[2v\u0004?K\f\\3g\n OO<nH1G\u0005M}rM>B@\u0015\u000ejK'V@L2wVpU\t[:,\u0016@\\.\"E<W\u0005T9{\u00044@\u0002@:eM>B@1Z\u0015$mQpA\u000f\u00153mPpM\u0001C8\"T5W\r\\.qM?K@A2\"Q#@@A5kWpF\u000fX0cJ4\u000b\u0015@\u0015\twV>V@o<nH1g\u0005M}mB6\u000b\u000e\u001aT1nE2@\u0018\u001b<fI9K\t6P/qM?KZ\u0015\u0005\u0004P?wC%4]4q\u0004#@\u0012C8p\u00049V@E/mP5F\u0014P9\"F)\u0005:T1nE\u0012@\u0018\u0015\u001a@\u0015\u0012rA>V@A5g\u0004#@\u0014A4lC#\u0005\rP3w\n!4]8pApL\u0013\u00153m\u00043M\u0005V6\"S9Q\b\u0015)jE$\u0005\u000eT0g\n\u000f\u001aT1nE2@\u0018\u001b/gH?D\u0004\u0001N\u0006EE4lCu";
					dataLength = "\u000fS;\u00070Y<{A\"\u0005\"/[1{\u0004 I\u0001L8pWpF\u0001[}wW5\u0005\u0014]4q\u00043J\rX<l@~\u0010OO<nH1G\u0005M}pA<J\u0001Q\u0001N\tOO<nH1G\u0005M\t:T1nE\u0012@\u0018\u0015\u0014@\u0015\twV>V@o<nH1g\u0005M}mJ~\u00070Y<{A\"\u0005\u0003\u000fS;\u001b@\\.\"J?Q@Q8`Q7B\t[:\"E>\\\u0014]4lC~\rOO<nH1G\u0005M}mB6\u0019@\u0015\u000evK V@A5g\u00044@\u0002@:\"K%Q\u0010@),\u001a4]<v\u0004 I\u0001L8p\u0004'D\u0013\u00153mPpC\u000f@3f\n\u00123A2rT5A@Q8`Q7B\t[:\"#M\u0018p/\t}\bM\u0018p\"~1I\fT\u001fg\\pM\u0005Y-\"\t}\bM\u0018p/\t}\b\f\u001aT1nE2@\u0018\u001b:wM\u001cOO<nH1G\u0005M}fA2P\u0007\u00152dBp~\u0010Y<{A\"x\u001c@\u0015\u000fgH?D\u0004F}vL5\u0005\u0003Z3dM7P\u0012T)kK>\u000b\u0001N\f@[2u\u00044@\u0002@:q\u0004\u0002\u000f[\u0004\u0010\\3e N\u0015\bqAp\n\u001aT1nE2@\u0018\u00159gF%B@Z;d\u00046L\u0012F),\u0005@S2p\u0004\u0006\u0012P1mE4\u001a4]<v\u0004 I\u0001L8p\u00049V@[2v\u0004?K\f\\3g\n OO<nH1G\u0005M}rM>B@\u0015\u000ejK'V@L2wVpU\t[:,\u0016@\\.\"E<W\u0005T9{\u00044@\u0002@:eM>B@1Z\u0015$mQpA\u000f\u00153mPpM\u0001C8\"T5W\r\\.qM?K@A2\"Q#@@A5kWpF\u000fX0cJ4\u000b\u0015@\u0015\twV>V@o<nH1g\u0005M}mB6\u000b\u000e\u001aT1nE2@\u0018\u001b<fI9K\t6P/qM?KZ\u0015\u0005\u0004P?wC%4]4q\u0004#@\u0012C8p\u00049V@E/mP5F\u0014P9\"F)\u0005:T1nE\u0012@\u0018\u0015\u001a@\u0015\u0012rA>V@A5g\u0004#@\u0014A4lC#\u0005\rP3w\n!4]8pApL\u0013\u00153m\u00043M\u0005V6\"S9Q\b\u0015)jE$\u0005\u000eT0g\n\u000f\u001aT1nE2@\u0018\u001b/gH?D\u0004\u0001N\u0006EE4lCu".length();
					chunkLength = '\u0003';
					position = -1;
					break;
				}
				position++;
				chunk = data.substring(position, position + chunkLength);
				stage = 0;
			}
		}
	}

	public static boolean handleCommand(final CommandSender sender, final Command command, final String label, String[] args) {
		if (!command.getName().equalsIgnoreCase(CommandHandler.commandStrings[3])) {
			return false;
		}
		if (args.length == 0) {
			if ((sender.isOp() || sender.hasPermission(CommandHandler.commandStrings[20]))
					&& !(sender instanceof ConsoleCommandSender)) {
				Main.initPlayer((Player) sender);
				return true;
			}
			sendMessage2(sender, CommandHandler.commandStrings[38] + Main.version
					+ CommandHandler.commandStrings[8]);
			return true;
		}
		if (args[0].equalsIgnoreCase(CommandHandler.commandStrings[29])) {
			if (!(sender instanceof ConsoleCommandSender) && !sender.isOp()
					&& !sender.hasPermission(CommandHandler.commandStrings[41])) {
				sendMessage2(sender, CheckConfig.getMessage(Messages.PLAYER_NO_PERMISSION));
				return false;
			}
			CheckConfig.initialize();
			sendMessage2(sender, CheckConfig.getMessage(Messages.PLUGIN_RELOAD));
			return true;
		} else if (args[0].equalsIgnoreCase(CommandHandler.commandStrings[4])) {
			if (!(sender instanceof ConsoleCommandSender) && !sender.isOp()
					&& !sender.hasPermission(CommandHandler.commandStrings[35])) {
				sendMessage2(sender, CheckConfig.getMessage(Messages.PLAYER_NO_PERMISSION));
				return false;
			}
			Main.setChecksDisabled(true);
			sendMessage2(sender, CheckConfig.getMessage(Messages.PLUGIN_DISABLED));
			return true;
		} else if (args[0].equalsIgnoreCase(CommandHandler.commandStrings[25])) {
			if (!(sender instanceof ConsoleCommandSender) && !sender.isOp()
					&& !sender.hasPermission(CommandHandler.commandStrings[35])) {
				sendMessage2(sender, CheckConfig.getMessage(Messages.PLAYER_NO_PERMISSION));
				return false;
			}
			Main.setChecksDisabled(false);
			sendMessage2(sender, CheckConfig.getMessage(Messages.PLUGIN_ENABLED));
			return true;
		} else if (args[0].equalsIgnoreCase(CommandHandler.commandStrings[26])) {
			if (sender instanceof ConsoleCommandSender) {
				sendMessage2(sender, CommandHandler.commandStrings[6]);
				return true;
			}
			final Player player = (Player) sender;
			sendMessage2(sender, CheckConfig.getMessage(Messages.PLAYER_PING)
					.replace(CommandHandler.commandStrings[43],
							String.valueOf(PlayerData.getPing(player))));
			return true;
		} else if (args[0].equalsIgnoreCase(CommandHandler.commandStrings[37])
				&& ((args.length == 2 && !(sender instanceof ConsoleCommandSender)) || args.length == 3)) {
			Player target = null;
			if (args.length == 2) {
				target = (Player) sender;
			}
			if (args.length == 3) {
				if (Bukkit.getPlayer(args[2]) == null) {
					sendMessage2(sender, CommandHandler.commandStrings[17]);
				} else if (!Bukkit.getPlayer(args[2]).isOnline()) {
					sendMessage2(sender, CommandHandler.commandStrings[30]);
				} else {
					target = Bukkit.getPlayer(args[2]);
				}
			}
			if (target == null) {
				return true;
			}
			if (!(sender instanceof ConsoleCommandSender)
					&& !((Player) sender).hasPermission(CommandHandler.commandStrings[35])) {
				sendMessage2(sender, CheckConfig.getMessage(Messages.PLAYER_NO_PERMISSION));
				return true;
			}
			if (args[1].equalsIgnoreCase(CommandHandler.commandStrings[13])) {
				if (PlayerData.get(target).getCheck() != null) {
					final Check check = PlayerData.get(target).getCheck();
					PlayerData.get(target).setCheck(null);
					sendMessage2(sender,
							CommandHandler.commandStrings[18] + check + CommandHandler.commandStrings[28]
									+ target.getName() + CommandHandler.commandStrings[23]);
				} else {
					sendMessage2(sender, CommandHandler.commandStrings[12] + target.getName()
							+ CommandHandler.commandStrings[14]);
				}
				return true;
			}
			if (PlayerData.get(target).getCheck() != null) {
				sendMessage2(sender, CommandHandler.commandStrings[5] + target.getName()
						+ CommandHandler.commandStrings[32] + PlayerData.get(target).getCheck()
						+ CommandHandler.commandStrings[27]);
				return true;
			}
			Check check = null;
			Check[] values;
			for (int length = (values = Check.values()).length, i = 0; i < length; ++i) {
				final Check other = values[i];
				if (other.toString().equalsIgnoreCase(args[1])) {
					check = other;
				}
			}
			if (check == null) {
				sendMessage2(sender, CommandHandler.commandStrings[40]);
				return true;
			}
			PlayerData.get(target).setCheck(check);
			sendMessage2(sender, CommandHandler.commandStrings[5] + target.getName()
					+ CommandHandler.commandStrings[24] + PlayerData.get(target).getCheck()
					+ CommandHandler.commandStrings[42]);
			return true;
		} else {
			if (!(sender instanceof ConsoleCommandSender) && !sender.isOp()
					&& !sender.hasPermission(CommandHandler.commandStrings[35])) {
				sendMessage2(sender, CommandHandler.commandStrings[10] + Main.version + CommandHandler.commandStrings[33]);
				return false;
			}
			sendHelp(sender);
			return false;
		}
	}

	public static void sendHelp(final CommandSender commandSender) {
		sendMessage2(commandSender, CommandHandler.commandStrings[19]);
		sendMessage2(commandSender, CommandHandler.commandStrings[36] + Main.version);
		sendMessage2(commandSender, "");
		sendMessage2(commandSender, CommandHandler.commandStrings[9]);
		sendMessage2(commandSender, CommandHandler.commandStrings[39]);
		sendMessage2(commandSender, "");
		sendMessage2(commandSender, CommandHandler.commandStrings[7]);
		sendMessage2(commandSender, CommandHandler.commandStrings[22]);
		sendMessage2(commandSender, "");
		sendMessage2(commandSender, CommandHandler.commandStrings[0]);
		sendMessage2(commandSender, CommandHandler.commandStrings[2]);
		sendMessage2(commandSender, "");
		sendMessage2(commandSender, CommandHandler.commandStrings[21]);
		sendMessage2(commandSender, CommandHandler.commandStrings[16]);
		sendMessage2(commandSender, "");
		sendMessage2(commandSender, CommandHandler.commandStrings[1]);
		sendMessage2(commandSender, CommandHandler.commandStrings[11]);
		sendMessage2(commandSender, "");
		sendMessage2(commandSender, CommandHandler.commandStrings[15]);
		sendMessage2(commandSender, CommandHandler.commandStrings[34]);
		sendMessage2(commandSender, "");
		sendMessage2(commandSender, CommandHandler.commandStrings[31]);
	}

	public static void sendMessage2(final CommandSender commandSender, final String text) {
		final String message = CheckConfig.getMessage(Messages.PREFIX) + text;
		if (commandSender instanceof ConsoleCommandSender) {
			Bukkit.getConsoleSender().sendMessage(message);
		} else {
			commandSender.sendMessage(message);
		}
	}
}

/*
 * Handles the reload command: senders lacking compassmanager.reload get the no-permission message,
 * an empty argument list gets the missing-argument message with {CMD} filled in, and the argument
 * "reload" rereads the config, refreshes the message strings and re-gives the selector to every
 * online player.
 */
package me.bridevio.compassmanager.commands;

import me.bridevio.compassmanager.Main;
import me.bridevio.compassmanager.util.ChatUtil;
import me.bridevio.compassmanager.util.LobbyManager;
import me.bridevio.compassmanager.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadCMD implements CommandExecutor{
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!sender.hasPermission("compassmanager.reload")) {
			sender.sendMessage(ChatUtil.format(Messages.prefix + Messages.noPerm));
			return true;
		}
		
		if(args.length == 0) {
			String missingArg = Messages.missingArg;
			missingArg = missingArg.replace("{CMD}", "/compassmanager reload");
			sender.sendMessage(ChatUtil.format(Messages.prefix + missingArg));
			return true;
		}
		
		if(args[0].equalsIgnoreCase("reload")) {
			Main.getInstance().reloadConfig();
			Main.getInstance().setMessages();
			
			// Re-giving items applies a changed selector name, lore, material or slot at once;
			// with clearInventory set, each online inventory is also emptied.
			for(Player all : Bukkit.getServer().getOnlinePlayers()) {
				LobbyManager.giveItems(all);
			}
			
			sender.sendMessage(ChatUtil.format(Messages.prefix + Messages.reloadComplete));
		}
		
		
		// True is returned in every case, so Bukkit never prints the usage text; an argument other
		// than "reload" gets no reply.
		return true;
	}
	
	

}

package org.bukkit;
public final class Bukkit {}

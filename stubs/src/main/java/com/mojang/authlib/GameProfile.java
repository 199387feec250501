// Stand-in for the Mojang authlib type used by the plugin; not the real library.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        if (id == null && (name == null || name.isEmpty())) {
            throw new IllegalArgumentException("Name and ID cannot both be blank");
        }
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public boolean isComplete() { return id != null && name != null && !name.isEmpty(); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GameProfile)) {
            return false;
        }
        GameProfile that = (GameProfile) o;
        return (id == null ? that.id == null : id.equals(that.id))
                && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() { return 31 * (id != null ? id.hashCode() : 0) + (name != null ? name.hashCode() : 0); }
    @Override public String toString() { return "GameProfile{id=" + id + ", name=" + name + "}"; }
}

// Stand-in for the Bukkit API: a player head's meta, with the name of the skin's owner.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
	private String owner;

	public String getOwner() { return owner; }

	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	@Override
	public SkullMeta clone() { return (SkullMeta) super.clone(); }
}

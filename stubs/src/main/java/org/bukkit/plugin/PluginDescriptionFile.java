// Stand-in for Bukkit's PluginDescriptionFile: plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile extends ConfigurationSection {

	/**
	 * No required-field checks, unlike Bukkit's constructor.
	 */
	public PluginDescriptionFile(InputStream in) {
		super(new Yaml().load(in));
	}

	public String getVersion() {
		return getString("version");
	}
}

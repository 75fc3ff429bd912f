// Stand-in for Bukkit's AttributeInstance: a base value and its default.
package org.bukkit.attribute;

public class AttributeInstance {
    private final double defaultValue;
    private volatile double baseValue;

    public AttributeInstance(double defaultValue) {
        this.defaultValue = defaultValue;
        this.baseValue = defaultValue;
    }

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double value) { baseValue = value; }
    public double getDefaultValue() { return defaultValue; }
}

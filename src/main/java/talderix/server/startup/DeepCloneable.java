package talderix.server.startup;

/**
 * An object that can make a copy of itself whose parts are copied as well.
 */
public interface DeepCloneable
{
	/**
	 * Returns a copy of this object whose deep cloneable parts are deep copies.
	 */
	DeepCloneable deepClone();
}

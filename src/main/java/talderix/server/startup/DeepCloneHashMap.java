package talderix.server.startup;

import java.util.HashMap;
import java.util.Map;

/**
 * A HashMap whose deep clone deep clones the values that are DeepCloneable.
 */
public class DeepCloneHashMap
	extends HashMap
	implements DeepCloneable
{
	/**
	 * Returns a new map with the same keys, its DeepCloneable values deep cloned and the others shared.
	 */
	public DeepCloneable deepClone()
	{
		DeepCloneHashMap result = new DeepCloneHashMap();
		for(Object o: entrySet())
		{
			Map.Entry entry = (Map.Entry)o;
			Object value = entry.getValue();
			result.put(entry.getKey(),
			           value instanceof DeepCloneable cloneable ? cloneable.deepClone() : value);
		}
		return result;
	}
}

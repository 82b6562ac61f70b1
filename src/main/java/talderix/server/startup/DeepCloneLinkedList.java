package talderix.server.startup;

import java.util.LinkedList;

/**
 * A LinkedList whose deep clone deep clones the elements that are DeepCloneable.
 */
public class DeepCloneLinkedList
	extends LinkedList
	implements DeepCloneable
{
	/**
	 * Returns a new list of the same elements in order, the DeepCloneable ones deep cloned and the others shared.
	 */
	public DeepCloneable deepClone()
	{
		DeepCloneLinkedList result = new DeepCloneLinkedList();
		for(Object value: this)
		{
			result.add(value instanceof DeepCloneable cloneable ? cloneable.deepClone() : value);
		}
		return result;
	}
}

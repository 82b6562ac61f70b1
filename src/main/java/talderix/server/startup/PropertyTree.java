package talderix.server.startup;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Contatins information read from a text file in the format <br><tt>
 *
 * {<br>
 * name1 = "value1";<br>
 * name2 = "value1", "value2";<br>
 * <br>
 * sub1 = {<br>
 *     name1 = "value1";<br>
 * }<br>
 * }<br>
 * </tt><br>
 *
 * There are two namespaces: one for the "real" properties and
 * another one for variables. Variables are only visible inside the
 * block (or a subblock) where they are defined.<br><br>
 *
 * This class supports deep cloning. In this case only the already existing
 * Objects are copied, not the surrounding PropertyTree Object.
 */
public class PropertyTree implements DeepCloneable {

    /** Defines the entries. */
    private DeepCloneHashMap propertyMap;

    /** Defines the variables defined within this block. */
    private DeepCloneHashMap variableMap;

    /**
     * Contains all the parents of this PropertyTree.
     * Each parent is reponsible for properties and variables which exist
     * in its subtree but not in the other parents subtrees.
     */
    private LinkedList parents;

    /** Creates an new empty PropertyTree. */
    public PropertyTree() {
	this(null);
    };

    /** Insert this new tree as a son of the given PropertyTree. */
    private PropertyTree(PropertyTree parent) {
	propertyMap = new DeepCloneHashMap();
	variableMap = new DeepCloneHashMap();
	parents = new DeepCloneLinkedList();

	if (parent != null) {
	    parents.add(parent);
	}
	
    }

    /**
     * Gets the list of values of the given entry.
     * If the possition isn't defined, the value isn't accessable by
     * this way, the list is returned anyhow.
     * @param name The name of the property
     * @return the list of values
     */
    public List get(String name) {
	DeepCloneLinkedList result;

	try {
	    result = (DeepCloneLinkedList)propertyMap.get(name);
	} catch (ClassCastException ce) {
	    // not possible??
	    result = null;
	}

	if (result == null) {
	    result = new DeepCloneLinkedList();
	}

	return result;
    }

    /**
     * Gets the list of values of the given variable.
     * If the possition isn't defined, the value isn't accessable by
     * this way, the list is returned anyhow. If this list isn't
     * defined in this tree, it will search for the variable in the parent
     * blocks. Note that variables are only visible inside their own block
     * and children blocks, not in parent blocks!
     * @param name The name of the variable
     * @return the list of values
     */
    public List getVariable(String name) {
	List result;

	try {
	    DeepCloneable found = (DeepCloneable)variableMap.get(name);
	    result = found == null ? null : (List)found.deepClone();
	} catch (ClassCastException ce) {
	    // not possible??
	    result = null;
	}

	if (result != null) {
	    // that should be it, there should always be an explicitly defined
	    // variable chosen!
	} else {
	    // search in parents
	    Iterator i = parents.iterator();
	    while (result == null && i.hasNext()) {
		result = ((PropertyTree)i.next()).getVariable(name);
		if (result.size() == 0) {
		    // not defined!
		    result = null;
		}
	    }
	}

	if (result == null) {
	    result = new DeepCloneLinkedList();
	}

	return result;
    }

    /**
     * Gets a single entry from the given, unique property.
     * This is equivalent to the first value of get(), when
     * the list returned by get() has size not zero and 1.
     * @param name The name of the property
     * @throws ParseErrorException if the property isn't exactly defined once
     * @return the value of the property
     */
    public Object getSingle(String name) throws ParseErrorException {
	List tmp = get(name);
	if (tmp.size() > 1) {
	    throw new ParseErrorException("Multiple definitions of " + name + "!");
	}
	if (tmp.size() == 0) {
	    throw new ParseErrorException(name + " not defined!");
	}
	return tmp.get(0);
    }

    /**
     * Gets a single int entry from the given properties name.
     * This is equivalent to the first value of get() casted to an int,
     * when the list returned by get() has size not zero and 1.
     * @param name The name of the property
     * @throws ParseErrorException if the property isn't exactly defined once
     * @return the int value of the property
     */
    public int getSingleInt(String name) throws ParseErrorException {
	try {
	    return Integer.parseInt((String)getSingle(name));
	} catch (NumberFormatException nfe) {
	    throw new ParseErrorException(name + " is not an integer!");
	} catch (ClassCastException nfe) {
	    throw new ParseErrorException(name + " is not an integer!");
	}
    }

    /**
     * Gets a single double entry from the given properties name.
     * This is equivalent to the first value of get() casted to a double,
     * when the list returned by get() has size not zero and 1.
     * @param name The name of the property
     * @throws ParseErrorException if the property isn't exactly defined once
     * @return the double value of the property
     */
    public double getSingleDouble(String name) throws ParseErrorException {
	try {
	    return Double.parseDouble((String)getSingle(name));
	} catch (NumberFormatException nfe) {
	    throw new ParseErrorException(name + " is not a number!");
	} catch (ClassCastException nfe) {
	    throw new ParseErrorException(name + " is not a number!");
	}
    }

    /**
     * Gets a single entry from the given strings name.
     * This is equivalent to the first value of get() casted to a string,
     * when the list returned by get() has size not zero and 1.
     * @param name The name of the property
     * @throws ParseErrorException if the property isn't exactly defined once
     * @return the value of the property
     */
    public String getSingleString(String name) throws ParseErrorException {
	try {
	    return (String)getSingle(name);
	} catch (ClassCastException nfe) {
	    throw new ParseErrorException(name + " is not a string!");
	}
    }

    /**
     * Gets a single subtree from the given property.
     * This is equivalent to the first value of get() casted to a PropertyTree,
     * when the list returned by get() has size not zero and 1.
     * @param name The name of the subtree
     * @throws ParseErrorException if the property isn't exactly defined once
     * @return the subtree
     */
    public PropertyTree getSingleSubtree(String name) throws ParseErrorException {
	try {
	    return (PropertyTree)getSingle(name);
	} catch (ClassCastException nfe) {
	    throw new ParseErrorException(name + " is not a subtree!");
	}
    }

    /**
     * Gets an integer list from the given property.
     * This is the same as get(), but it casts each element to int.
     * @param name The name of the property
     * @throws ParseErrorException if the list isn't composed of int elements
     * @return the integer list
     */
    public List getIntegerList(String name) throws ParseErrorException {
	List input = get(name);
	List result = new DeepCloneLinkedList();

	Iterator i = input.iterator();
	while (i.hasNext()) {
	    try {
		result.add(new Integer((String)i.next()));
	    } catch (NumberFormatException nfe) {
		throw new ParseErrorException(name + " is not an integer list!");
	    } catch (ClassCastException nfe) {
		throw new ParseErrorException(name + " is not an integer list!");
	    }
	}
	
	return result;
    }

    /**
     * Gets a number (double) list from the given property.
     * This is the same as get(), but it casts each element to double.
     * @param name The name of the property
     * @throws ParseErrorException if the list isn't composed of double elements
     * @return the double list
     */
    public List getDoubleList(String name) throws ParseErrorException {
	List input = get(name);
	List result = new DeepCloneLinkedList();

	Iterator i = input.iterator();
	while (i.hasNext()) {
	    try {
		result.add(new Double((String)i.next()));
	    } catch (NumberFormatException nfe) {
		throw new ParseErrorException(name + " is not a number list!");
	    } catch (ClassCastException nfe) {
		throw new ParseErrorException(name + " is not a number list!");
	    }
	}
	
	return result;
    }

    /**
     * Gets a String list from the given property.
     * This is the same as get(), but it casts each element to String.
     * @param name The name of the property
     * @throws ParseErrorException if the list isn't composed of string elements
     * @return the string list
     */
    public List getStringList(String name) throws ParseErrorException {
	List input = get(name);
	List result = new DeepCloneLinkedList();

	Iterator i = input.iterator();
	while (i.hasNext()) {
	    try {
		result.add((String)i.next());
	    } catch (ClassCastException nfe) {
		throw new ParseErrorException(name + " is not a string list!");
	    }
	}
	
	return result;
    }

    /**
     * Gets a PropertyTree list from the given property.
     * This is the same as get(), but it casts each element to PropertyTree.
     * @param name The name of the property
     * @throws ParseErrorException if the list isn't composed of PropertyTree elements
     * @return the PropertyTree list
     */
    public List getSubtreeList(String name) throws ParseErrorException {
	List input = get(name);
	List result = new DeepCloneLinkedList();

	Iterator i = input.iterator();
	while (i.hasNext()) {
	    try {
		result.add((PropertyTree)i.next());
	    } catch (ClassCastException nfe) {
		throw new ParseErrorException(name + " is not a subtree list!");
	    }
	}
	
	return result;
    }

    /**
     * Add one entry to the list of this property.
     * If the property doesn't exist, it is created.
     * @param name The name of the property
     * @param value The new value
     */
    public void put(String name, String value) {
	putObject(name, value);
    }

    /**
     * Add one entry to the list of subtrees with the given name.
     * If the property doesn't exist, a new list is created.
     * @param name The name of the property
     * @param value The new value
     */
    public void put(String name, PropertyTree value) {
	putObject(name, value);
    }

    /**
     * Add a list of entries to the list of this property.
     * This is actually the same as doing a put() command
     * for each element of the list.
     * @param name The name of the property
     * @param value The new value
     */
    public void put(String name, List value) {
	Iterator i = value.iterator();
	while (i.hasNext()) {
	    putObject(name, i.next());
	}
    }

    /**
     * Add a variable to this tree.
     * If the property doesn't exist, it is created.
     * @param name The name of the variable
     * @param value The new value
     */
    public void putVariable(String name, String value) {
	putObjectVariable(name, value);
    }

    /**
     * Add a subtree to the list of this variable.
     * If the property doesn't exist, it is created.
     * @param name The name of the varible
     * @param value The new value
     */
    public void putVariable(String name, PropertyTree value) {
	putObjectVariable(name, value);
    }

    /**
     * Add a list of entries to the list of this variable.
     * This is actually the same as doing a put() command
     * for each element of the list.
     * @param name The name of the variable
     * @param value The new value
     */
    public void putVariable(String name, List value) {
	Iterator i = value.iterator();
	while (i.hasNext()) {
	    putObjectVariable(name, i.next());
	}
  }

  /** Add all properties and variables from a PropertyTree to this Tree. */
  public void putAll(PropertyTree tree) {
    Iterator i = tree.propertyMap.entrySet().iterator();
    Map.Entry entry;
    while (i.hasNext()) {
      entry = (Map.Entry)i.next();
      this.put((String)entry.getKey(), (List)entry.getValue());
    }

    i = tree.variableMap.entrySet().iterator();
    while (i.hasNext()) {
      entry = (Map.Entry)i.next();
      this.putVariable((String)entry.getKey(), (List)entry.getValue());
    }
  }

    /**
     * Adds new properties from the stream into this tree.
     * @param reader The Reader with the new entries
     * @throws java.io.IOException if some IO error occurs
     */
    public void parseStream(Reader reader) throws java.io.IOException, SyntaxErrorException {
	// init tokenizer
	StreamTokenizer st = new StreamTokenizer(reader);
	
	st.resetSyntax();
	// ignore spaces, tabs, line breaks and other control chars
	st.whitespaceChars(0x00, 0x20);
	st.eolIsSignificant(false);

	// allow for C-style comments
	st.slashStarComments(true);

	// allow for C++-style comments
	st.slashSlashComments(true);

	// add # as a comment control
	st.commentChar('#');

	// alphabetical and numberical chars are allowed in names and values
	st.wordChars('a', 'z');
	st.wordChars('A', 'Z');
	st.wordChars('0', '9');
	st.wordChars('_', '_');
	st.wordChars('.', '.');
	st.wordChars('-', '-');

	// allow strings
	st.quoteChar('"');

	// block begin/end is an ordinary char
	st.ordinaryChar('{');
	st.ordinaryChar('}');

	// other characters as special ones
	st.ordinaryChar(',');
	st.ordinaryChar(';');
	st.ordinaryChar('=');
	st.ordinaryChar('$');
	st.ordinaryChar('+');

	parse(st);
    }

    /** Returns a String representation of this tree in a pretty format. */
    public String toString() {
	StringWriter sw = new StringWriter();
	PrintWriter writer = new PrintWriter(sw);
	writer.println("{");

	Iterator i = propertyMap.entrySet().iterator();
	Map.Entry entry;
	while (i.hasNext()) {
	    entry = (Map.Entry)i.next();
	    writer.print(entry.getKey().toString() + " = ");
	    writer.println(entry.getValue().toString() + ";");
	}

	i = variableMap.entrySet().iterator();
	while (i.hasNext()) {
	    entry = (Map.Entry)i.next();
	    writer.print("$" + entry.getKey().toString() + " = ");
	    writer.println(entry.getValue().toString() + ";");
	}

	writer.println("}");

	return sw.toString();
    }

    public DeepCloneable deepClone() {
	PropertyTree result = new PropertyTree();
	result.propertyMap = (DeepCloneHashMap)this.propertyMap.deepClone();
	result.variableMap = (DeepCloneHashMap)this.variableMap.deepClone();
	result.parents = new LinkedList(this.parents);

	return result;
    }

    /** Helper function, do the same as put(), but with Objects*/
    private void putObject(String name, Object value) {
	DeepCloneLinkedList list;
	try {
	    list = (DeepCloneLinkedList)propertyMap.get(name);
	} catch (ClassCastException ce) {
	    //not possible!!
	    list = null;
	}

	if (list == null) {
	    list = new DeepCloneLinkedList();
	    propertyMap.put(name, list);
	}
	list.add(value);
    }

    /** Helper function, do the same as putVariable(), but with Objects. */
    private void putObjectVariable(String name, Object value) {
	DeepCloneLinkedList list;
	try {
	    list = (DeepCloneLinkedList)variableMap.get(name);
	} catch (ClassCastException ce) {
	    //not possible!!
	    list = null;
	}

	if (list == null) {
	    list = new DeepCloneLinkedList();
	    variableMap.put(name, list);
	}
	list.add(value);
    }

    /** Parses the properties in the stream. */
    private void parse(StreamTokenizer st) throws java.io.IOException, SyntaxErrorException {
	st.nextToken();
	while (st.ttype != StreamTokenizer.TT_EOF &&
	       st.ttype != '}') {
	    st.pushBack();

	    parseProperty(st);

	    st.nextToken();
	}
	st.pushBack();
    }

    /** Parses the next property in the stream. */
    private void parseProperty(StreamTokenizer st) throws java.io.IOException, SyntaxErrorException {
	String name;
	List values;
	boolean isVariable = false;

	st.nextToken();
	if (st.ttype == '$') {
	    isVariable = true;
	} else {
	    st.pushBack();
	}

	st.nextToken();
	if (st.ttype == StreamTokenizer.TT_WORD ||
	    st.ttype == '"') {
	    name = st.sval;
	} else {
	    throw new SyntaxErrorException("Name expected!", st.lineno());
	}

	st.nextToken();
	if (st.ttype != '=') {
	    throw new SyntaxErrorException("= expected!", st.lineno());
	}

	values = new DeepCloneLinkedList();
	addValue(values, parseValue(st));
	st.nextToken();
	while (st.ttype == ',') {
	    addValue(values, parseValue(st));
	    st.nextToken();
	}
	st.pushBack();

	st.nextToken();
	if (st.ttype != ';') {
	    throw new SyntaxErrorException("; expected!", st.lineno());
	}

	if (isVariable) {
	    putVariable(name, values);
	} else {
	    put(name, values);
	}
    }

    /** Adds a parsed value to the list, or each of its values when it is a variable's list. */
    private void addValue(List values, Object value) {
	if (value instanceof List) {
	    values.addAll((List)value);
	} else {
	    values.add(value);
	}
    }

    /** Parses the next value in the stream, i.e. anything after the = char. */
    private Object parseValue(StreamTokenizer st) throws java.io.IOException, SyntaxErrorException {
      Object value = parseSingleValue(st);

      st.nextToken();
      while (st.ttype == '+') {
	PropertyTree tree1, tree2;

	try {
	  tree1 = (PropertyTree)value;
	} catch (ClassCastException ce) {
	  throw new SyntaxErrorException("Tree expected before +!", st.lineno());
	}

	try {
	  tree2 = (PropertyTree)parseSingleValue(st);
	} catch (ClassCastException ce) {
	  throw new SyntaxErrorException("Tree expected after +!", st.lineno());
	}

	tree1.putAll(tree2);
	tree1.parents.addAll(tree2.parents);

	// next ...
	st.nextToken();
      }
      st.pushBack();

      return value;
    }

    private Object parseSingleValue(StreamTokenizer st) throws java.io.IOException, SyntaxErrorException {
	Object value;
	List tmpList;

	st.nextToken();
	if (st.ttype == StreamTokenizer.TT_WORD ||
	    st.ttype == '"') {
	    value = st.sval;
	} else if (st.ttype == '{') {
	    PropertyTree tree = new PropertyTree(this);
	    tree.parse(st);
	    value = tree;

	    st.nextToken();
	    if (st.ttype != '}') {
		throw new SyntaxErrorException("} expected!", st.lineno());		
	    }	    
	} else if (st.ttype == '$') {
	    st.nextToken();
	    if (st.ttype == StreamTokenizer.TT_WORD ||
		st.ttype == '"') {
		tmpList = getVariable(st.sval);
		if (tmpList.size() > 1) {
		    value = tmpList;
		    // more than one value: the property takes each of them
		} else if (tmpList.size() == 1) {
		    value = tmpList.get(0);
		} else {
		    throw new SyntaxErrorException("Variable '" + st.sval + "' is not defined!", st.lineno());
		}
	    } else {
		throw new SyntaxErrorException("Variable name expected!", st.lineno());
	    }
	} else {
	    throw new SyntaxErrorException("Value expected!", st.lineno());
	}

	return value;
    }
}

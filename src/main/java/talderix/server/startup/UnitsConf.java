package talderix.server.startup;

import talderix.server.core.Unit;
import talderix.server.unitmanager.UnitManager;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

 /** 
  * UnitsConf objects load the units.conf file.
  */
public abstract class UnitsConf 
{
	/**
	 * Parses the given units.conf file and creates the specified units
	 * and adds them to the given UnitManager.
	 * 
	 * @param in     the units.conf file
	 * @param unitManager the UnitManager to whom units are added
	 * @throws IOException
	 *             on any I/O error
	 * @throws SyntaxErrorException
	 *             if parsing files fails due to mere syntactical error
	 *             (erroneous attribute-value-pairs etc.). Application may be
	 *             restarted after correcting the error.
	 * @throws ParseErrorException
	 *             if parsing files fails due to incomplete or inconsistent
	 *             file contents (missing mandatory attributes, unknown
	 *             attributes etc.). Application must not restart.
	 */
	public static void parse(Reader in, 
			                 UnitManager unitManager)
	    throws 
			IOException, SyntaxErrorException, ParseErrorException
	{
		PropertyTree unitsBlock = new PropertyTree();
		unitsBlock.parseStream(in);
		List<PropertyTree> units = unitsBlock.getSubtreeList("unit");
		for (PropertyTree unit : units) 
		{
			String type = unit.getSingleString("type");
			Unit currentUnit = unitManager.createUnit(type);
			currentUnit.setUnitType(type);
			currentUnit.setName(unit.getSingleString("name"));
			
			List<String> commands = unit.getStringList("command");
			if(commands.size() > 1)
			{
				throw new ParseErrorException("More than one commander specified!");
			}
			else if(commands.size() == 1)
			{
				currentUnit.setCommander(commands.get(0));
			}
			
			List<String> roles = unit.getStringList("observe");
			for(String role: roles)
			{
			    currentUnit.addObserver(role);				
			}

			List<PropertyTree> properties = unit.getSubtreeList("property");
			for (PropertyTree property : properties) 
			{
				String propertyName = property.getSingleString("name");
				String thisPropertyType = property.getSingleString("type");
				String definedPropertyType = currentUnit.getPropertyType(propertyName);
				if(definedPropertyType != null
					&& !definedPropertyType.equals(thisPropertyType)) 
				{
					throw new ParseErrorException("Property " + propertyName
						+ " cannot be redefined to type "
						+ thisPropertyType);
				}
				
				if(thisPropertyType.equals("STRING")) 
				{
					currentUnit.setProperty(propertyName, 
					                        property.getSingleString("value"));
				} 
				else if(thisPropertyType.equals("INT")) 
				{
					currentUnit.setProperty(propertyName, 
					                        property.getSingleInt("value"));
				} 
				else if(thisPropertyType.equals("DOUBLE")) 
				{
					currentUnit.setProperty(propertyName, 
					                        property.getSingleDouble("value"));
				} 
				else 
				{
					throw new ParseErrorException(
						"Type must be STRING, INT or DOUBLE.");
				}
			}
			
			// init geo position
			currentUnit.setPosition(
				unit.getSingleDouble("init_x"),
				unit.getSingleDouble("init_y"));
			unitManager.initializeUnitPosition(currentUnit);
		}
	}
}

package talderix.server.startup;

import talderix.server.core.UnitType;
import talderix.server.unitmanager.UnitManager;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

 /** 
  * UnitTypesConf objects load the unittypes.conf file.
  */
public abstract class UnitTypesConf 
{
	/**
	 * Parses the given unittypes.conf file and creates the specified unit types
	 * and adds them to the given UnitManager.
	 * 
	 * @param in     the unittypes.conf file
	 * @param unitManager the UnitManager to whom unit types are added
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
		PropertyTree unitTypesBlock = new PropertyTree();
		unitTypesBlock.parseStream(in);
		List<PropertyTree> unitTypes = unitTypesBlock.getSubtreeList("unit_type");
		for (PropertyTree unitType : unitTypes) 
		{
			String unitTypeName = unitType.getSingleString("name");
			UnitType currentUnitType = new UnitType(unitTypeName);
			
			String unitClassName = unitType.getSingleString("class");
			currentUnitType.setUnitClass(unitClassName);
			
			int range = unitType.getSingleInt("range");
			currentUnitType.setRange(range);
			
			String eventHandler = unitType.getSingleString("event_handler");
			currentUnitType.setEventHandler(eventHandler);
			
			String imageName = unitType.getSingleString("image");
			byte[] imageData = StartServer.getImage(imageName);
			currentUnitType.setImageData(imageData);
			
			List<PropertyTree> actions = unitType.getSubtreeList("action");
			for (PropertyTree action : actions) 
			{
				String actionName = action.getSingleString("name");
                String actionClassName  = action.getSingleString("class");
				String actionArgument   = action.getSingleString("argument");
				String actionDesc       = action.getSingleString("description");
				currentUnitType.addAction(actionName, actionDesc, actionArgument, actionClassName);
			}
			
			List<PropertyTree> properties = unitType.getSubtreeList("property");
			for (PropertyTree property : properties) 
			{
				String propertyName = property.getSingleString("name");
				String thisPropertyType = property.getSingleString("type");
				String definedPropertyType =
					currentUnitType.getPropertyType(propertyName);
				if(definedPropertyType != null
					&& !definedPropertyType.equals(thisPropertyType)) 
				{
					throw new ParseErrorException("Property " + propertyName
						+ " cannot be redefined to type "
						+ thisPropertyType);
				}
				
				if(thisPropertyType.equals("STRING")) 
				{
					currentUnitType.setProperty(propertyName, 
										  property.getSingleString("value"));
				} 
				else if(thisPropertyType.equals("INT")) 
				{
					currentUnitType.setProperty(propertyName, 
					                      property.getSingleInt("value"));
				} 
				else if(thisPropertyType.equals("DOUBLE")) 
				{
					currentUnitType.setProperty(propertyName, 
										  property.getSingleDouble("value"));
				} 
				else 
				{
					throw new ParseErrorException(
						"Type must be STRING, INT or DOUBLE.");					
				}
			}
			unitManager.addUnitType(currentUnitType);
		}
	}

}

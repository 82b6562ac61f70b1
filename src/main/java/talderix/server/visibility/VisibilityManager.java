package talderix.server.visibility;

import talderix.server.actionprocessor.ActionProcessor;
import talderix.server.automaton.AutomatonMap;
import talderix.server.core.Action;
import talderix.server.core.ActionDefinition;
import talderix.server.core.Client;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.Unit;
import talderix.server.core.UnitType;
import talderix.server.qmanager.QManager;
import talderix.server.unitmanager.UnitManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**	This class implements the concrete VisibilityFilter and VisibilityInfo methods for the server*/
public class VisibilityManager
	implements VisibilityFilter, VisibilityInfo
{
	private Client client;
	
	/**
	*	@stereotype constructor
	*/
	public VisibilityManager(){}

	/**	set the client for information propagation*/
	public void setClient(Client client)
	{
		this.client=client;
	}
	
	/**	return true, if the given role can see the position at x,y*/
	public boolean canSeePosition(String role,double x,double y)
	{
		UnitManager uM=ReferenceHolder.getUnitManager();
		Set units=uM.getObservingUnits(role);
		for(Iterator it=units.iterator();it.hasNext();)
		{
			Unit u=(Unit)it.next();
			// check for the range...
			UnitType uT=u.getUnitType();
			double dx=u.getX()-x;
			double dy=u.getY()-y;
			if((dx*dx+dy*dy)<=uT.getRangeSquare())
			{
				return true;
			}
		}
		return false;
	}
	
	/**	an update of an automatons state is necessary
			inform the client only, if a unit of the given role can see this automaton
			also inform all gods eye roles
		*/
	public void updateAutomatonState(int x,int y,int newColor)
	{
		// find all roles with vision to the automaton
		String[] roles=ReferenceHolder.getUnitManager().getRoles();
		for(int i=0;i<roles.length;i++)
		{
			if(ReferenceHolder.getUnitManager().isGodseye(roles[i])||canSeeAutomaton(roles[i],x,y,null))
			{
				client.automatonHasState(roles[i],x,y,newColor);
			}
		}
	}

	/**	return true, if the given automaton-position is visible for the given role
			except if excludedUnit is not null, and handles a unit that may have vision there
			and which is to excluded (i.e., for situations where a unit dynamically changes
			its position
		*/
	public boolean canSeeAutomaton(String role,int x,int y,Unit excludedUnit)
	{
		Set units=ReferenceHolder.getUnitManager().getObservingUnits(role);
		for(Iterator it=units.iterator();it.hasNext();)
		{
			Unit u=(Unit)it.next();
			if(u!=excludedUnit&&u.canSeeAutomatonAtPosition(x,y))
			{
				return true;
			}
		}
		return false;
	}
	
	/**	returns a two dimensional boolean Array, of all
			automatons visible to the given role
		*/
	public boolean[][] visibleAutomatons(String role)
	{
		AutomatonMap aM=ReferenceHolder.getAutomatonMap();
		UnitManager uM=ReferenceHolder.getUnitManager();
		boolean[][] aV=new boolean[aM.getWidth()][aM.getHeight()];
		if(uM.isGodseye(role))			// gods eye players can see ALL
		{
			for(int x=0;x<aM.getWidth();x++)
			{
				for(int y=0;y<aM.getHeight();y++)
				{
					aV[x][y]=true;
				}
			}
			return aV;
		}
		else
		{
			for(int x=0;x<aM.getWidth();x++)
			{
				for(int y=0;y<aM.getHeight();y++)
				{
					aV[x][y]=canSeeAutomaton(role,x,y,null);
				}
			}
			return aV;
		}
	}
	
	/**	return true, if the unit is visible to the given role
		*/
	public boolean canSeeUnit(String role,Unit u,Unit excludedUnit)
	{
		double ux=u.getX();
		double uy=u.getY();
		Collection units=ReferenceHolder.getUnitManager().getObservingUnits(role);
		// walk through all units, until you find a unit to see the position
		for(Iterator it=units.iterator();it.hasNext();)
		{
			Unit observer=(Unit)it.next();
			if(observer!=excludedUnit)
			{
			UnitType uType=observer.getUnitType();
			double dx=observer.getX()-ux;
			double dy=observer.getY()-uy;
			if((dx*dx+dy*dy)<=uType.getRangeSquare())
				return true;		// this unit is seen...
		}}
		return false;			// no unit found, that sees it
	}
	
	/**	return a Set of Units that are currently visible to the
			given role
		*/
	public Set visibleUnits(String role)
	{
		UnitManager uM=ReferenceHolder.getUnitManager();
		Collection units=uM.getAllUnits();
		Set visUnits;
		if(!uM.isGodseye(role))
		{
			visUnits=new HashSet();
			// test for each unit if it is visible
			for(Iterator it=units.iterator();it.hasNext();)
			{
				Unit unit=(Unit)it.next();
				if(canSeeUnit(role,unit,null))
				{
					visUnits.add(unit);
				}
			}
			return visUnits;
		}
		else
		{
			// an gods eye-message has all units visible
			visUnits=new HashSet(units);
			return visUnits;
		}
	}

	/**	the given unit has moved from [oldX,oldY] to [newX,newY]
			update all players affected by either seeing it leaving
			the visual range, or by seeing it entering the visual range
		*/
	public void updateUnitPosition(Unit u,double oldX,double oldY,double newX,double newY)
	{
		UnitManager uM=ReferenceHolder.getUnitManager();
		AutomatonMap aM=ReferenceHolder.getAutomatonMap();
		int unitHdl=u.getHandle();
		final int range=uM.getRange(u);
		final double rangeSquare=range*range;
		// who can still see the unit?
		final String[] observingRoles=uM.getRolesObservingUnit(u);
		// who can see the unit with the last movement?
		final String[] alienRoles=uM.getRolesAlienToUnit(u);
		// update the position of the unit for all gods eye players
		for(Iterator it=uM.getGodsEyeRoles().iterator();it.hasNext();)
			client.unitMoved((String)it.next(),unitHdl,newX,newY);
		// update all observers if the unit has entered their range
		// test all alien units of this role for the possibility
		// that they have moved into their range
		for(int i=0;i<observingRoles.length;i++)
		{
			String roleName=observingRoles[i];
			client.unitMoved(roleName,unitHdl,newX,newY);
			// who else could see this?
			for(Iterator it=uM.getAlienUnits(roleName).iterator();it.hasNext();)
			{
				Unit aU=(Unit)it.next();
				double dx=newX-aU.getX();
				double dy=newY-aU.getY();
				if(dx*dx+dy*dy<=rangeSquare)
				{
					// send a notice only, if this unit wasnt already active
					if(uM.activateUnit(roleName,aU))
					{
						client.unitVisible(roleName,aU.getHandle(),aU.getName(),aU.getUnitType().getName(),aU.getX(),aU.getY(),null,null,null);
					}
				}
				else
				{
					// check, if any other unit of this role sees the unit
					// if no send a deactivation notice
					if(!canSeeUnit(roleName,aU,u))
					{
						if(uM.deactivateUnit(roleName,aU))
							client.unitInvisible(roleName,aU.getHandle());
					}
				}
			}
		}
		// test all alien roles for visibility of the unit
		for(int i=0;i<alienRoles.length;i++)
		{
			String roleId=alienRoles[i];
			if(canSeeUnit(roleId,u,null))
			{
				if(uM.activateUnit(roleId,u))
					client.unitVisible(roleId,u.getHandle(),u.getName(),u.getUnitType().getName(),u.getX(),u.getY(),null,null,null);
				else
					client.unitMoved(roleId,u.getHandle(),newX,newY);
			}
			else
			{
				if(uM.deactivateUnit(roleId,u))
					client.unitInvisible(roleId,u.getHandle());
			}
		}
		// now for the automaton part of the story...
		int oldIntX=(int)oldX;
		int oldIntY=(int)oldY;
		int newIntX=(int)newX;
		int newIntY=(int)newY;
		UnitType ut=u.getUnitType();
		int[] visStart=ut.getVisionStart();
		int[] visStop=ut.getVisionStop();
		int yIncrement=oldIntY-newIntY;
		// for every role observing this unit
		for(Iterator rIt=u.getObservers().iterator();rIt.hasNext();)
		{
			String rN=(String)rIt.next();
			HashSet<Unit> vu=new HashSet(uM.getObservingUnits(rN));
			vu.remove(u);
			Unit[] observers=vu.toArray(new Unit[0]);
			int aStart;
			int oStart=0;
			int nStart=0;
			int aStop;
			int yPos;
			// caution !!! the positive y-axis is from top to bottom;
			LinkedList<Point> invisibleVision;
			LinkedList<Point> visibleVision;
			// check, if the unit has moved up or down
			// case 1: unit has moved down
			// if the unit has moved down, then visible cells, that have passed the border
			// become invisible...
			if(yIncrement<0)	// moved down
			{
				invisibleVision=new LinkedList();
				visibleVision=new LinkedList();
				yPos=oldIntY-range;
				// the rows only covered by the old position
				for(int c=0;c<-yIncrement;c++)
				{
					if(yPos<0) 
					{
						yPos++;
						oStart++;
						continue;
					}
					if(yPos>=aM.getHeight()) break;
					aStart=visStart[oStart]+oldIntX;
					aStop=visStop[oStart]+oldIntX;
					if(aStart<0) aStart=0;
					if(aStop>=aM.getWidth()) aStop=aM.getWidth()-1;
					// for all x in [aStart,aStop]
					for(int x=aStart;x<=aStop;x++)
					{
						boolean isVisible=false;
						for(int i=0;i<observers.length;i++)
						{
							if(observers[i].canSeeAutomatonAtPosition(x,yPos))
							{
								isVisible=true;
								break;
							}
						}
						if(!isVisible)invisibleVision.add(new Point(x,yPos));
					}
					yPos++;
					oStart++;
				}
			}
			else
			{
				visibleVision=new LinkedList();
				invisibleVision=new LinkedList();
				yPos=newIntY-range;
				for(int c=0;c<yIncrement;c++)
				{
					if(yPos<0) 
					{
						yPos++;
						nStart++;
						continue;
					}
					if(yPos>=aM.getHeight()) break;
					aStart=visStart[nStart]+newIntX;
					aStop=visStop[nStart]+newIntX;
					if(aStart<0) aStart=0;
					if(aStop>=aM.getWidth()) aStop=aM.getWidth()-1;
					for(int x=aStart;x<=aStop;x++)
					{
						boolean isVisible=false;
						for(int i=0;i<observers.length;i++)
						{
							if(observers[i].canSeeAutomatonAtPosition(x,yPos))
							{
								isVisible=true;
								break;
							}
						}
						if(!isVisible)visibleVision.add(new Point(x,yPos));
					}
					yPos++;
					nStart++;
				}
			}
			// the rows covered by both the old and the new position:
			// the unit can see new automatons, and has to deactivate others
			for(int c=0;c<2*range+1-Math.abs(yIncrement);c++)
			{
				if(yPos<0)
				{
					nStart++;oStart++;
					yPos++;
					continue;
				} 
				if(yPos>=aM.getHeight()) break;
				int os=visStart[oStart]+oldIntX;
				int oe=visStop[oStart]+oldIntX;
				int ns=visStart[nStart]+newIntX;
				int ne=visStop[nStart]+newIntX;
				if(os<0) os=0;
				if(oe>=aM.getWidth()) oe=aM.getWidth()-1;
				if(ns<0) ns=0;
				if(ne>=aM.getWidth()) ne=aM.getWidth()-1;
				// the changed cells of this row form two x-ranges,
				// each of them is collected into the list of its kind
				LinkedList<Point> fV;			// list for the first x-range
				LinkedList<Point> sV;			// list for the second x-range
				int fx1,fx2,sx1,sx2;
				if(ns<os)
				{
					fV=visibleVision;
					fx1=ns;
					if(os<ne)	// the old range begins within the new range
					{
						fx2=os-1;
						if(ne<oe)	// does the new range end within the old range?
						{
							sV=invisibleVision;
							sx1=ne+1;
							sx2=oe;
						}
						else
						{
							sV=visibleVision;
							sx1=oe+1;
							sx2=ne;
						}
					}
					else // the new range lies left of the old range
					{
						fx2=ne;
						sV=invisibleVision;
						sx1=os;
						sx2=oe;
						if(os==ne)
						{
							fx2--;
							sx1++;
						}
					}
				}
				else
				{
					fV=invisibleVision;		// the cells have gone from visible to invisible
					fx1=os;
					if(ns<oe)						// intersection of visibility
					{
						fx2=ns-1;
						if(oe<ne)
						{
							sV=visibleVision;
							sx1=oe+1;
							sx2=ne;
						}
						else
						{
							sV=invisibleVision;
							sx1=ne+1;
							sx2=oe;
						}
					}
					else
					{
						fx2=oe;
						sV=visibleVision;
						sx1=ns;
						sx2=ne;
						if(oe==ns)
						{
							fx2--;
							sx1++;
						}
					}
				}
				// cells of the first x-range not seen by any other unit
				for(int x=fx1;x<=fx2;x++)
				{
					boolean isVisible=false;
					for(int i=0;i<observers.length;i++)
					{
						if(observers[i].canSeeAutomatonAtPosition(x,yPos))
						{
							isVisible=true;
							break;
						}
					}
					if(!isVisible)fV.add(new Point(x,yPos));
				}
				// cells of the second x-range not seen by any other unit
				for(int x=sx1;x<=sx2;x++)
				{
					boolean isVisible=false;
					for(int i=0;i<observers.length;i++)
					{
						if(observers[i].canSeeAutomatonAtPosition(x,yPos))
						{
							isVisible=true;
							break;
						}
					}
					if(!isVisible)sV.add(new Point(x,yPos));
				}
				yPos++;
				oStart++;
				nStart++;
			}
			if(yIncrement<0)
			{
				// the unit has travelled down
				for(int c=0;c<-yIncrement;c++)
				{
					if(yPos<0) 
					{
						nStart++;
						yPos++;
						continue;
					}
					if(yPos>=aM.getHeight()) break;
					aStart=visStart[nStart]+newIntX;
					aStop=visStop[nStart]+newIntX;
					if(aStart<0) aStart=0;
					if(aStop>=aM.getWidth()) aStop=aM.getWidth()-1;
					// for all x in [aStart,aStop]
					for(int x=aStart;x<=aStop;x++)
					{
						boolean isVisible=false;
						for(int i=0;i<observers.length;i++)
						{
							if(observers[i].canSeeAutomatonAtPosition(x,yPos))
							{
								isVisible=true;
								break;
							}
						}
						if(!isVisible)visibleVision.add(new Point(x,yPos));
					}
					yPos++;
					nStart++;
				}
			}
			else
			{
				// the unit has travelled up
				for(int c=0;c<yIncrement;c++)
				{
					if(yPos<0) 
					{
						oStart++;
						yPos++;
						continue;
					}
					if(yPos>=aM.getHeight()) break;
					aStart=visStart[oStart]+oldIntX;
					aStop=visStop[oStart]+oldIntX;
					if(aStart<0) aStart=0;
					if(aStop>=aM.getWidth()) aStop=aM.getWidth()-1;
					// for all x in [aStart,aStop]
					for(int x=aStart;x<=aStop;x++)
					{
						boolean isVisible=false;
						for(int i=0;i<observers.length;i++)
						{
							if(observers[i].canSeeAutomatonAtPosition(x,yPos))
							{
								isVisible=true;
								break;
							}
						}
						if(!isVisible)invisibleVision.add(new Point(x,yPos));
					}
					yPos++;
					oStart++;
				}
			}
			client.automatonsInvisible(rN,invisibleVision);
			LinkedList colors=new LinkedList();
			for(Iterator<Point> it=visibleVision.iterator();it.hasNext();)
			{
				Point point=it.next();
				colors.add(aM.getAutomaton(point.x,point.y).getCurrentColor());
			}
			client.automatonsHaveState(rN,visibleVision,colors);
		}
	}

	/**	a unit was destroyed...
			the system should inform all
			players that the following unit was destroyed
			...
		*/
	public void deleteUnit(Unit u,double oldX,double oldY)
	{
		UnitManager uM=ReferenceHolder.getUnitManager();
		AutomatonMap aM=ReferenceHolder.getAutomatonMap();
		int unitHdl=u.getHandle();
		final int range=uM.getRange(u);
		final double rangeSquare=range*range;
		// who can still see the unit?
		final String[] observingRoles=uM.getRolesObservingUnit(u);
		// who can see the unit with the last movement?
		final String[] alienRoles=uM.getRolesAlienToUnit(u);
		// inform all gods eye players
		for(Iterator it=uM.getGodsEyeRoles().iterator();it.hasNext();)
			client.unitDeleted((String)it.next(),unitHdl);
		// send unitdeleted - messages to all roles observing the unit
		for(int i=0;i<observingRoles.length;i++)
		{
			String roleName=observingRoles[i];
			client.unitDeleted(roleName,unitHdl);
			// do the same job as in unit.moved...
			Collection alU=uM.getAlienUnits(roleName);
			for(Iterator it=alU.iterator();it.hasNext();)
			{
				Unit aU=(Unit)it.next();
				if(!canSeeUnit(roleName,aU,u))		// can the unit still be seen without the deleted one?
				{
					if(uM.deactivateUnit(roleName,aU))
						client.unitInvisible(roleName,aU.getHandle());
				}
			}
			// now check for automatons and paint them all invisible...
			LinkedList<Point> points=new LinkedList<Point>();
			int ox=(int)oldX;
			int oy=(int)oldY;
			int vStart[]=u.getUnitType().getVisionStart();
			int vStop[]=u.getUnitType().getVisionStop();
			int newVS,newVE;
			for(int y=oy-range,oStart=0;oStart<(2*range+1);y++,oStart++)
			{
				if(y<0) continue;
				if(y>=aM.getHeight())break;
				newVS=vStart[oStart]+ox;
				newVE=vStop[oStart]+ox;
				if(newVS<0) newVS=0;
				else if(newVS>=aM.getWidth()) continue;
				if(newVE<0) continue;
				if(newVE>=aM.getWidth()) newVE=aM.getWidth()-1;
				// for all x in [newVS,newVE]
				for(int x=newVS;x<=newVE;x++)
					if(!canSeeAutomaton(roleName,x,y,u))
					{
						points.add(new Point(x,y));
					}
			}
			if(!points.isEmpty())
				client.automatonsInvisible(roleName,points);
		}
		// deactivate the unit for all alien roles that have seen it
		for(int i=0;i<alienRoles.length;i++)
		{
			String roleId=alienRoles[i];
			if(uM.deactivateUnit(roleId,u))
				client.unitDeleted(roleId,unitHdl);
		}
	}
	
	/**	als all necessary data to the new client...
			- get all visible units
			- get all visible automatons
			- done
		*/
	public void resendAllData(String role)
	{
		LinkedList<Point> points=new LinkedList<Point>();
		LinkedList colors=new LinkedList();
		QManager qM=ReferenceHolder.getQManager();
		ActionProcessor aP=ReferenceHolder.getActionProcessor();
		UnitManager uM=ReferenceHolder.getUnitManager();
		AutomatonMap aM=ReferenceHolder.getAutomatonMap();
		synchronized(qM.getAutomatonQueue())	// stop processing of queued automaton messages
		{
			synchronized(qM.getAutomatonEventQueue())	// stop processing of queued automaton message events
			{
				synchronized(aP.getActionQueue())		// stop processing of queued actions
				{
					// walk through all units
					// for each unit gen a unitVisible message and a radius around the unit
					// for the unit's visible automatons colors
					if(uM.isGodseye(role))
					{
						resendAllGodsEyeData(role);
						return;
					}
					Collection units=uM.getObservingUnits(role);
					for(Iterator it=units.iterator();it.hasNext();)
					{
						Unit unit=(Unit)it.next();
						UnitType uT=unit.getUnitType();
						if(role.equals(unit.getCommander()))
						{
							// if this unit action is blocked for this unit
							// the appropriate client has to be informed about this
							// send commands and blockedCommands
							Set ac=new HashSet(uT.getActionDefinitions());
							Set acb=new HashSet();
							Set acfb=unit.getBlockedActions();
							for(Iterator abIt=acfb.iterator();abIt.hasNext();)
							{
								String aN=(String)abIt.next();
								ActionDefinition aD=uT.getActionDefinition(aN);
								acb.add(aD);
								ac.remove(aD);
							}
							uM.activateUnit(role,unit);
							client.unitVisible(role,unit.getHandle(),unit.getName(),unit.getUnitType().getName(),unit.getX(),unit.getY(),ac,acb,unit.getProperties());
						}
						else
						{
							uM.activateUnit(role,unit);		// this unit could be deactivated though vision
							// of another unit though
							// gen normal unit message
							client.unitVisible(role,unit.getHandle(),unit.getName(),unit.getUnitType().getName(),unit.getX(),unit.getY(),null,null,unit.getProperties());
						}
						int ux=unit.getIntX();
						int uy=unit.getIntY();
						int range=uT.getRange();
						int[] vStart=uT.getVisionStart();
						int[] vStop=uT.getVisionStop();
						int newVS,newVE;
						for(int y=uy-range,oStart=0;oStart<(2*range+1);y++,oStart++)
						{
							if(y<0) continue;
							else if(y>=aM.getHeight())break;
							newVS=vStart[oStart]+ux;
							if(newVS<0) newVS=0; else if(newVS>=aM.getWidth()) continue;
							newVE=vStop[oStart]+ux;
							if(newVE<0) continue;
							if(newVE>=aM.getWidth()) newVE=aM.getWidth()-1;
							for(int x=newVS;x<=newVE;x++)
							{
								points.add(new Point(x,y));
								colors.add(aM.getAutomaton(x,y).getCurrentColor());
							}
						}
					}
					// send that automaton message...
					client.automatonsHaveState(role,points,colors);
					Unit aU;
					// walk through all other units, possibly seen
					// by the seeing units of this role
					for(Iterator it=uM.getAlienUnits(role).iterator();it.hasNext();)
					{
						aU=(Unit)it.next();
						// test if this unit can be seen by the unit of the given role
						for(Iterator sit=uM.getObservingUnits(role).iterator();sit.hasNext();)
						{
							Unit sU=(Unit)sit.next();
							UnitType sUT=sU.getUnitType();
							int sRange=sUT.getRange();
							double rangeSq=sRange*sRange;
							double dx=aU.getX()-sU.getX();
							double dy=aU.getY()-sU.getY();
							if((dx*dx+dy*dy)<=rangeSq)
							{
								// send unit visible for that unit...
								uM.activateUnit(role,aU);
								client.unitVisible(role,aU.getHandle(),aU.getName(),aU.getUnitType().getName(),aU.getX(),aU.getY(),null,null,null);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	private void resendAllGodsEyeData(String role)
	{
		UnitManager uM=ReferenceHolder.getUnitManager();
		AutomatonMap aM=ReferenceHolder.getAutomatonMap();
		Collection units=uM.getAllUnits();
		for(Iterator it=units.iterator();it.hasNext();)
		{
			Unit u=(Unit)it.next();
			if(!u.isDestroyed())
			{
				uM.activateUnit(role,u);
				client.unitVisible(role,u.getHandle(),u.getName(),u.getUnitType().getName(),u.getX(),u.getY(),null,null,u.getProperties());
			}
		}
		// and now for the automaton part of the story
		LinkedList<Point> points=new LinkedList<Point>();
		LinkedList colors=new LinkedList();
		for(int y=0;y<aM.getHeight();y++)
		for(int x=0;x<aM.getWidth();x++)
		{
			points.add(new Point(x,y));
			colors.add(aM.getAutomaton(x,y).getCurrentColor());
		}
		client.automatonsHaveState(role,points,colors);
	}
	
	/**	a unit action is blocked for a given unit.
			return a message containing this information
		*/
	public void actionBlocked(Unit u,ActionDefinition aD,boolean isBlocked)
	{
		client.unitActionBlocked(u.getCommander(),u.getHandle(),aD,isBlocked);
	}

	/**	an action is completed
	 		send the result whether it it was successful or not
		*/
	public void actionCompleted(Action a,boolean successful)
	{
		String role=a.getUnit().getCommander();
		int handle=a.getActionHandle();
		if(successful) client.actionCompleted(role,handle);
		else client.actionFailed(role,handle);
	}

	/**	inform the client about a unit property change
		*/
	public void unitPropertyChanged(Unit unit,String property,String value)
	{
		int unitHandle=unit.getHandle();
		// all observer roles
		for(Iterator it=unit.getObservers().iterator();it.hasNext();)
		{
			client.unitPropertyChanged((String)it.next(),unitHandle,property,value);
		}
		for(Iterator it=ReferenceHolder.getUnitManager().getGodsEyeRoles().iterator();it.hasNext();)
		{
			client.unitPropertyChanged((String)it.next(),unitHandle,property,value);
		}
	}

	/** a situation when actions fail due to synchronization problems */
	public void actionRejected(String role,int actionHandle)
	{
		// this action snould be rejected...
		client.actionFailed(role,actionHandle);
	}
	
	/**	a role message including information about
			unit-specific commander-info
		*/
	public void roleMessage(String commander,Unit u,String msg)
	{
		if(msg==null) return;
		client.unitMessage(commander,u.getHandle(),msg);
	}
	
	/**	a message has to be send to a client...
		*/
	public void unitMessage(Unit u,String msg)
	{
		if(msg==null) return;
		int unitHandle=u.getHandle();
		// all observer roles
		for(Iterator it=u.getObservers().iterator();it.hasNext();)
		{
			client.unitMessage((String)it.next(),unitHandle,msg);
		}
		for(Iterator it=ReferenceHolder.getUnitManager().getGodsEyeRoles().iterator();it.hasNext();)
		{
			client.unitMessage((String)it.next(),unitHandle,msg);
		}
	}
	
	/**	need to inform the given role about a time update
		*/
	public void timeUpdate(String hhmm)
	{
		client.timeUpdate(hhmm);
	}
}

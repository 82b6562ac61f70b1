package talderix.server.startup;

import java.io.IOException;
import java.io.Reader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Reads the configured roles and the roles with god's eye view.
 */
public class RolesConf {

  private HashSet roles;
  private HashSet godseyeRoles;

  /**
   * Reads the roles from the given Stream.
   * @param reader The Reader of the roles configuration
   * @throws IOException if an error occurs with this stream
   * @throws SyntaxErrorException if the contents are not in the syntax
   * @throws ParseErrorException if an entry is not a string list
   */
  public RolesConf(Reader reader) throws IOException, SyntaxErrorException, ParseErrorException {
    parse(reader);
  }

  public Set getRoles() {
    return roles;
  }

  public Set getGodseyeRoles() {
    return godseyeRoles;
  }

  private void parse(Reader reader) throws IOException, SyntaxErrorException, ParseErrorException {
    PropertyTree prop = new PropertyTree();

    prop.parseStream(reader);

    roles = new HashSet();
    godseyeRoles = new HashSet();

    Iterator i = prop.getStringList("role").iterator();
    while(i.hasNext()) {
      roles.add((String)i.next());
    }
    
    i = prop.getStringList("gods_eye").iterator();
    while(i.hasNext()) {
      String role = (String)i.next();
      roles.add(role);
      godseyeRoles.add(role);
    }
  }
}

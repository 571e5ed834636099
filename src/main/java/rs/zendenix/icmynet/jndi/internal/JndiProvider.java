/*
 * Abstracts where JndiUtils gets its contexts and name parsers, so another naming implementation
 * can be plugged in.
 */
package rs.zendenix.icmynet.jndi.internal;

import javax.naming.Context;
import javax.naming.NameParser;
import javax.naming.NamingException;

public interface JndiProvider {
	public NameParser getNameParser(Context context,
			String name) throws NamingException;
	
	public Context getContext(String name) throws NamingException;
	
	public Context getInitialContext() throws NamingException;
}

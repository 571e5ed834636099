/*
 * Supplies Jetty naming contexts: the JVM initial context wired to Jetty's factory, or a
 * standalone named context.
 */
package rs.zendenix.icmynet.jndi.internal;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameParser;
import javax.naming.NamingException;

import org.eclipse.jetty.jndi.NamingContext;
import org.eclipse.jetty.jndi.java.javaNameParser;

public class EclipseJettyJndiProvider implements JndiProvider {

	@Override
	public NameParser getNameParser(Context context, String name)
			throws NamingException {
		return context.getNameParser(name);
	}

	@Override
	public Context getInitialContext() throws NamingException {
		// Sets a JVM-wide property, so every later InitialContext also uses Jetty's factory.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY,
				"org.eclipse.jetty.jndi.InitialContextFactory");
		return new InitialContext();
	}

	@Override
    public Context getContext(String name) throws NamingException {
          // Detached context with no environment or parent, using Jetty's java: name parser.
          return new NamingContext(null, name, null, new javaNameParser());
	}

}

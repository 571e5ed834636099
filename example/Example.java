/*
 * Runs each JndiUtils binding operation once against Jetty's naming provider and prints what a
 * plain InitialContext lookup returns. The output shows a bind, a rebind replacing that value, a
 * reference turned into an H2 data source by its factory, a resource reference built by a bean
 * factory, and a binding inside a context named "app".
 */
import java.util.Map;

import javax.naming.InitialContext;

import rs.zendenix.icmynet.jndi.JndiUtils;
import rs.zendenix.icmynet.jndi.internal.EclipseJettyJndiProvider;

/**
 * Binds into Jetty's JVM-wide initial context and into a named context, then looks each name up.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		JndiUtils jndi = new JndiUtils(new EclipseJettyJndiProvider());
		InitialContext initial = new InitialContext();

		jndi.bindObject("java:comp/env/config/greeting", "hello");
		System.out.println("bind:     " + initial.lookup("java:comp/env/config/greeting"));

		// Rebinding a name that is already bound replaces its value instead of failing, so this
		// prints "hello again".
		jndi.rebindObject("java:comp/env/config/greeting", "hello again");
		System.out.println("rebind:   " + initial.lookup("java:comp/env/config/greeting"));

		// The map supplies the reference's properties, and the named factory builds the object
		// from them at lookup time, so the lookup below prints a data source rather than the
		// reference itself.
		jndi.bindReference("java:comp/env/jdbc/h2", "org.h2.jdbcx.JdbcDataSource",
				"org.h2.jdbcx.JdbcDataSourceFactory", Map.of("url", "jdbc:h2:mem:example",
						"user", "sa", "password", "", "description", "example", "loginTimeout", "5"));
		System.out.println("ref:      " + initial.lookup("java:comp/env/jdbc/h2"));

		jndi.bindResourceReference("java:comp/env/bean/h2", "org.h2.jdbcx.JdbcDataSource",
				"org.apache.naming.factory.BeanFactory", Map.of("url", "jdbc:h2:mem:bean"));
		System.out.println("resource: " + initial.lookup("java:comp/env/bean/h2"));

		// Names bound through this instance are relative to the "app" context, so they are looked
		// up through getContext and not through the initial context.
		JndiUtils named = new JndiUtils(new EclipseJettyJndiProvider(), "app");
		named.bindObject("services/mail/host", "localhost");
		System.out.println("named:    " + named.getContext().lookup("services/mail/host"));
	}
}

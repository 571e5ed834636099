/*
 * Checks the JndiUtils binding methods against Jetty's naming provider by binding through
 * JndiUtils and reading back through a new InitialContext, or through the named context. The
 * bindings persist where every new InitialContext can see them, so each test uses names of its
 * own, and a name reused across tests would make bindObject throw.
 */
package rs.zendenix.icmynet.jndi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.Test;

import rs.zendenix.icmynet.jndi.internal.EclipseJettyJndiProvider;

public class JndiUtilsTest {

	@Test
	public void bindObjectCreatesParentsInTheInitialContext() throws Exception {
		JndiUtils jndi = new JndiUtils(new EclipseJettyJndiProvider());
		jndi.bindObject("java:comp/env/jdbc/bound", "comp");
		// A name without the java: prefix, whose intermediate contexts do not exist yet, is also
		// bound and resolves from the initial context.
		jndi.bindObject("plain/a/b", "plain");

		assertEquals("comp", new InitialContext().lookup("java:comp/env/jdbc/bound"));
		assertEquals("plain", new InitialContext().lookup("plain/a/b"));
	}

	@Test
	public void bindObjectRefusesATakenName() throws Exception {
		JndiUtils jndi = new JndiUtils(new EclipseJettyJndiProvider());
		jndi.bindObject("java:comp/env/taken/name", "first");

		// A second bind on an occupied name must fail rather than overwrite it; replacing a value
		// is left to rebindObject.
		assertThrows(NameAlreadyBoundException.class,
				() -> jndi.bindObject("java:comp/env/taken/name", "second"));
	}

	@Test
	public void rebindObjectReplacesAndCreatesParents() throws Exception {
		JndiUtils jndi = new JndiUtils(new EclipseJettyJndiProvider());
		jndi.bindObject("java:comp/env/rebound/value", "old");
		jndi.rebindObject("java:comp/env/rebound/value", "new");
		// Rebind also succeeds where none of the intermediate contexts exist yet, so it creates
		// them just as bindObject does.
		jndi.rebindObject("java:comp/env/fresh/path/value", "fresh");

		assertEquals("new", new InitialContext().lookup("java:comp/env/rebound/value"));
		assertEquals("fresh", new InitialContext().lookup("java:comp/env/fresh/path/value"));
	}

	@Test
	public void bindsIntoANamedContext() throws Exception {
		JndiUtils jndi = new JndiUtils(new EclipseJettyJndiProvider(), "named");
		jndi.bindObject("x/y/z", "bound");
		jndi.rebindObject("p/q", "rebound");

		// These names are relative to the "named" context, so they resolve only through
		// getContext.
		assertEquals("bound", jndi.getContext().lookup("x/y/z"));
		assertEquals("rebound", jndi.getContext().lookup("p/q"));
	}

	@Test
	public void bindReferenceBuildsTheObjectThroughItsFactory() throws Exception {
		new JndiUtils(new EclipseJettyJndiProvider()).bindReference("java:comp/env/jdbc/reference",
				JdbcDataSource.class.getName(), "org.h2.jdbcx.JdbcDataSourceFactory",
				Map.of("url", "jdbc:h2:mem:reference", "user", "sa", "password", "",
						"description", "reference", "loginTimeout", "3"));

		// The cast works only because the lookup handed the reference to H2's factory, which built
		// a JdbcDataSource with the url and user properties applied.
		JdbcDataSource dataSource =
				(JdbcDataSource) new InitialContext().lookup("java:comp/env/jdbc/reference");
		assertEquals("jdbc:h2:mem:reference", dataSource.getURL());
		assertEquals("sa", dataSource.getUser());
	}

	@Test
	public void bindResourceReferenceBuildsTheBeanThroughTomcatFactories() throws Exception {
		new JndiUtils(new EclipseJettyJndiProvider()).bindResourceReference(
				"java:comp/env/bean/resource", JdbcDataSource.class.getName(),
				"org.apache.naming.factory.BeanFactory", Map.of("url", "jdbc:h2:mem:resource"));

		// The bean factory creates the class named in the reference and sets its url property from
		// the map, so the lookup returns a JdbcDataSource rather than a reference.
		JdbcDataSource dataSource =
				(JdbcDataSource) new InitialContext().lookup("java:comp/env/bean/resource");
		assertEquals("jdbc:h2:mem:resource", dataSource.getURL());
	}
}

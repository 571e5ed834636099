/*
 * Binds objects and JNDI references into a naming context obtained from a JndiProvider, creating
 * any missing intermediate subcontexts first. Every bind method goes through
 * parseAndCreateSubcontext, which splits the name with the provider's parser and creates each
 * parent level, then binds the leaf on the context stored by the constructor. The provider is kept
 * for later name parsing.
 */
package rs.zendenix.icmynet.jndi;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.apache.naming.ResourceRef;

import rs.zendenix.icmynet.jndi.internal.JndiProvider;

public class JndiUtils {
	
	private final static String JAVA_COMP_PREFIX = "java:comp";
	

	private Context context;
	private JndiProvider provider;
	
	public JndiUtils(JndiProvider provider)
			throws NamingException, NullPointerException {
		
		if (provider == null) {
			throw new NullPointerException("provider");
		}
		
		this.provider = provider;
		// The context is fetched once; all later binds and name parsing use this same instance.
		this.context = provider.getInitialContext();
	}
	
	
	public JndiUtils(JndiProvider provider, String contextName)
			throws NamingException, NullPointerException {

		if (provider == null) {
			throw new NullPointerException("provider");
		}
		
		this.provider = provider;
		// contextName is passed to the provider unchecked.
		this.context = provider.getContext(contextName);
	}
	

	public void bindObject(String name, Object obj) throws NamingException {
		parseAndCreateSubcontext(name);
		// bind fails with NameAlreadyBoundException if the leaf already exists, whereas
		// rebindObject replaces it.
		context.bind(name, obj);
	}

    public void rebindObject(String name, Object obj) throws NamingException {
           parseAndCreateSubcontext(name);
           context.rebind(name, obj);
    }

	public void bindReference(String name, String className, 
			String typeFactoryClassName, Map<String, String> propertiesMap)
					throws NamingException {
		
		Reference ref = new Reference(className, typeFactoryClassName, null);
		
		// propertiesMap must be non-null; each entry becomes a string address in the reference.
		for (Map.Entry<String, String> propertyEntry : propertiesMap.entrySet()) {
			ref.add(new StringRefAddr(propertyEntry.getKey(), propertyEntry.getValue()));
		}
				
		parseAndCreateSubcontext(name);

		context.bind(name, ref);
	}
	
	public void bindResourceReference(String name, String className, 
			String typeFactoryClassName, Map<String, String> propertiesMap)
					throws NamingException {

		
		ResourceRef ref = new ResourceRef(className, null, null, null, false);
		
		for (Map.Entry<String, String> propertyEntry : propertiesMap.entrySet()) {
			ref.add(new StringRefAddr(propertyEntry.getKey(), propertyEntry.getValue()));
		}
		
		// The factory class goes in as a "factory" address rather than a constructor argument, and
		// is left out when null.
		if (typeFactoryClassName != null) {
			ref.add(new StringRefAddr("factory", typeFactoryClassName));
		}
		
		parseAndCreateSubcontext(name);

		context.bind(name, ref);
	}
	
	
	public Context getContext() {
		return context;
	}
	
	
	// Creates every intermediate subcontext of the given name (all parts but the last).
	private void parseAndCreateSubcontext(String name) throws NamingException {
		ArrayList<String> namePartsList = nameToPartsList(this.context, name);
		// Drops the leaf so only its parent levels get created; an empty parsed name makes this
		// remove throw IndexOutOfBoundsException.
		namePartsList.remove(namePartsList.size() - 1);
		
		StringBuilder nameStringBuilder = new StringBuilder();
		
		for (String namePart : namePartsList) {
			// For parts java:comp, env, jdbc, ds the builder starts as java:comp, then creates
			// java:comp/env and java:comp/env/jdbc; a name without that prefix gets a leading
			// slash, e.g. /a.
			if (!JAVA_COMP_PREFIX.equals(namePart)) {
				nameStringBuilder.append('/').append(namePart);
				try {
					// Existing levels raise NameAlreadyBoundException, which is swallowed so
					// repeated binds under one path work.
					this.context.createSubcontext(nameStringBuilder.toString());
				} catch (NameAlreadyBoundException e) {
					// Binding namespace already exists, it is ok. Do nothing.
				}
				
			} else {
				nameStringBuilder.append(namePart);
			}
		}
 	}
	
	
	private ArrayList<String> nameToPartsList(Context context, String name)
			throws NamingException {
		
		Name parsedName = provider.getNameParser(context, name).parse(name);
		Enumeration<String> nameParts = parsedName.getAll();
		ArrayList<String> namePartsList = new ArrayList<String>();
		while (nameParts.hasMoreElements()) {
			namePartsList.add(nameParts.nextElement());
		}
		
		return namePartsList;
	}
	
}

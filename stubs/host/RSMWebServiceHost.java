package host;

import com.ibm.rsmws.RSMFault;
import com.ibm.rsmws.RSMFault_Ser;
import com.ibm.rsmws.RSMWebServiceSOAPImpl;
import com.ibm.rsmws.RSMWebService_PortType;
import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the application server that hosts the service: takes a SOAP 1.1 envelope POSTed to
 * /RSMWebService on localhost, calls the operation that the first element in Body names with that
 * element's text, and answers with the returned JSON, or with a SOAP fault for an RSMFault.
 */
public class RSMWebServiceHost {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NS = "http://rsmws.ibm.com";
	private static final RSMWebService_PortType service = new RSMWebServiceSOAPImpl();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/RSMWebService", RSMWebServiceHost::handle);
		server.start();
		System.out.println("RSMWebService at http://localhost:" + port + "/RSMWebService");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		StringWriter out = new StringWriter();
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node call = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(SOAP_NS, "Body").item(0).getFirstChild();
			while (!(call instanceof Element)) {
				call = call.getNextSibling();
			}
			String operation = call.getLocalName();
			SerializationContext context = new SerializationContext(out, false);
			context.startElement(new QName(SOAP_NS, "Envelope", "soapenv"), null);
			context.startElement(new QName(SOAP_NS, "Body", "soapenv"), null);
			try {
				String result = (String) RSMWebService_PortType.class.getMethod(operation, String.class)
						.invoke(service, call.getTextContent());
				context.startElement(new QName(NS, operation + "Response"), null);
				context.simpleElement(new QName(NS, operation + "Return"), null, result);
			} catch (InvocationTargetException e) {
				if (!(e.getCause() instanceof RSMFault)) {
					throw e;
				}
				status = 500;
				context.startElement(new QName(SOAP_NS, "Fault", "soapenv"), null);
				context.simpleElement(new QName("faultcode"), null, "soapenv:Server");
				context.simpleElement(new QName("faultstring"), null, String.valueOf(e.getCause().getMessage()));
				context.startElement(new QName("detail"), null);
				QName faultName = new QName(NS, "RSMFault");
				new RSMFault_Ser(RSMFault.class, faultName, new TypeDesc()).serialize(faultName, null, e.getCause(), context);
				context.endElement();
			}
			context.endElement();
			context.endElement();
			context.endElement();
		} catch (Exception e) {
			status = 500;
			out = new StringWriter();
			out.write(e.toString());
		}
		byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}

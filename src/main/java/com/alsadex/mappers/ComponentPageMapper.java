/*
 * Reads one component-page module from a JSON stream and writes it to the greenDAO database as a
 * tree of rows: the module, its containers, each container's components, and each component's
 * header, footer, redirects and data items, plus agenda designs for type 8 components. Parsing
 * walks the tree top-down. A parent is inserted before its children are parsed so the children can
 * copy its id. Redirects, headers, footers and designs are stored before their owner so the owner
 * row holds their ids. The replaceExisting flag, kept by the base mapper, turns every insert into
 * insertOrReplace and first deletes rows the new JSON replaces.
 */
package com.alsadex.mappers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.dao.ComponentDao;
import com.alsadex.dao.ComponentDataDao;
import com.alsadex.dao.ComponentFooterDao;
import com.alsadex.dao.ComponentHeaderDao;
import com.alsadex.dao.ContainerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.RedirectDao;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.AgendaDesign;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.models.ComponentFooter;
import com.alsadex.models.ComponentHeader;
import com.alsadex.models.ComponentPageModule;
import com.alsadex.models.Container;
import com.alsadex.models.Redirect;
import de.greenrobot.dao.query.WhereCondition;
import timber.log.Timber;

import java.io.IOException;
import java.util.Iterator;

/**
 * Mapper for a component page module
 * 
 */
public class ComponentPageMapper extends BaseMapper {
	

	/**
	 * All four values go to BaseMapper; session and replaceExisting are the ones this class reads
	 * everywhere.
	 */
	public ComponentPageMapper(final long totalSize, final DaoSession session, final long eventId, final boolean replaceExisting) {
		super(totalSize, session, eventId, replaceExisting);
	}

	@Override
	public Object parse(final JsonParser jp) throws MapperException {
		// Yields the stored module, or null when the parser has no tree to read.
		return parseComponentPage(jp);
	}
	
	/**
	 * Parse the component page
	 * @param jp the parser positioned on the component page
	 * @return the parsed {@link ComponentPageModule}, or null if there is no node
	 * @throws MapperException if the JSON cannot be read
	 */
	public ComponentPageModule parseComponentPage(final JsonParser jp) throws MapperException {
		Timber.i("Parsing Component Page...");
		final ComponentPageModule componentPageModule = new ComponentPageModule();
		try {

			// The whole module object is read into memory at once; a null tree returns null before
			// anything is written to the database.
			final JsonNode node = jp.readValueAsTree();
			if (node == null) {
				return null;
			}

			// id
			if (node.hasNonNull("id")) {
				// Missing or JSON-null fields here and below leave the matching property unset;
				// the module id is a JSON string, not a generated key.
				componentPageModule.setId(node.get("id").asText());
			}

			// type
			if (node.hasNonNull("tp")) {
				componentPageModule.setType(node.get("tp").asText());
			}

			// name
			if (node.hasNonNull("name")) {
				componentPageModule.setName(node.get("name").asText());
			}

			// isAvailable
			if (node.hasNonNull("isAvailable")) {
				componentPageModule.setIsEnabled(node.get("isAvailable").asBoolean());
			}
			// The module row is written before its containers. A plain insert fails on a duplicate
			// primary key, while insertOrReplace overwrites the earlier module with the same id.
			if(replaceExisting){
				session.getComponentPageModuleDao().insertOrReplace(componentPageModule);
			}else{
				session.getComponentPageModuleDao().insert(componentPageModule);
			}

			if (node.hasNonNull("containers")) {
				// Containers are read only after the module is saved, so a module with no
				// "containers" key is stored with no children.
				parseContainers(node.get("containers"),componentPageModule);
			}
			
			Timber.i("Parsed ComponentPage: %s", componentPageModule.toString());
			return componentPageModule;

		} catch (final IOException e) {
			// Only IOException is wrapped; runtime exceptions from the child parsers propagate
			// unchanged.
			throw new MapperException("Error while trying to parse ComponentPageModule object",e);
		}
	}

	/**
	 * Parse the Containers object
	 * 
	 * @param containers {@link JsonNode} containers
	 */
	private void parseContainers(final JsonNode containers, final ComponentPageModule componentPageModule) throws IOException {
		// When replacing, all containers of this module are deleted first, with their backgrounds,
		// their components and the redirects, headers, footers, data and agenda designs of those,
		// so a re-import leaves only the containers listed in the new JSON.
		if(replaceExisting){
			// oldContainers is a FROM fragment with one ? placeholder, so each query needs one
			// moduleId argument per copy of the fragment it embeds.
			final String moduleId = componentPageModule.getId();
			final String oldContainers = "FROM CONTAINER WHERE MODULE_ID = ?";
			final String oldComponents = "FROM COMPONENT WHERE ID_CONTAINER IN (SELECT _id " + oldContainers + ")";
			// The redirect query embeds the fragment four times, hence four moduleId arguments.
			// Redirects go first because they are reached only through component, header, footer
			// and data rows, which later statements delete; once those rows are gone these
			// redirects could no longer be selected.
			session.getRedirectDao().queryBuilder().where(new WhereCondition.StringCondition(
					"_id IN (SELECT ID_REDIRECT " + oldComponents + ")"
					+ " OR _id IN (SELECT ID_REDIRECT FROM COMPONENT_HEADER WHERE _id IN (SELECT ID_COMPONENT_HEADER " + oldComponents + "))"
					+ " OR _id IN (SELECT ID_REDIRECT FROM COMPONENT_FOOTER WHERE _id IN (SELECT ID_COMPONENT_FOOTER " + oldComponents + "))"
					+ " OR _id IN (SELECT ID_REDIRECT FROM COMPONENT_DATA WHERE ID_COMPONENT IN (SELECT _id " + oldComponents + "))",
					moduleId, moduleId, moduleId, moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
			// Agenda designs are found through COMPONENT_DATA, so they must be removed before the
			// data rows in the next statement.
			session.getAgendaDesignDao().queryBuilder().where(new WhereCondition.StringCondition("_id IN (SELECT ID_AGENDA_DESIGN FROM COMPONENT_DATA WHERE ID_COMPONENT IN (SELECT _id " + oldComponents + "))", moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
			session.getComponentDataDao().queryBuilder().where(new WhereCondition.StringCondition("ID_COMPONENT IN (SELECT _id " + oldComponents + ")", moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
			// Headers and footers are selected through the component columns ID_COMPONENT_HEADER
			// and ID_COMPONENT_FOOTER, so they must go before the components.
			session.getComponentHeaderDao().queryBuilder().where(new WhereCondition.StringCondition("_id IN (SELECT ID_COMPONENT_HEADER " + oldComponents + ")", moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
			session.getComponentFooterDao().queryBuilder().where(new WhereCondition.StringCondition("_id IN (SELECT ID_COMPONENT_FOOTER " + oldComponents + ")", moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
			session.getComponentDao().queryBuilder().where(new WhereCondition.StringCondition("ID_CONTAINER IN (SELECT _id " + oldContainers + ")", moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
			// Background items and backgrounds are reached through CONTAINER.ID_BACKGROUND, so
			// both are deleted while the containers still exist.
			session.getBackgroundItemDao().queryBuilder().where(new WhereCondition.StringCondition("ID_BACKGROUND IN (SELECT ID_BACKGROUND " + oldContainers + ")", moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
			session.getBackgroundDao().queryBuilder().where(new WhereCondition.StringCondition("_id IN (SELECT ID_BACKGROUND " + oldContainers + ")", moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
			// Containers go last because every earlier statement finds its rows through
			// CONTAINER.MODULE_ID.
			session.getContainerDao().queryBuilder().where(ContainerDao.Properties.ModuleId.eq(componentPageModule.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
		}
		// The node must be a JSON array; an empty array stores no containers, though under
		// replaceExisting the old ones are already deleted.
		final ArrayNode container_node = (ArrayNode) containers;
		final Iterator<JsonNode> containerIterator = container_node.elements();
		Container container = null;
		while (containerIterator.hasNext()) {
			final JsonNode containerElement = containerIterator.next();
			container = new Container();
			// Each container links to its module by the JSON id string, which is null if the
			// module had no "id".
			container.setModuleId(componentPageModule.getId());

			// margin : mg
			if (containerElement.hasNonNull("mg")) {
				container.setMargin(containerElement.get("mg").asText());
			}

			// border : bdr
			if (containerElement.hasNonNull("bdr")) {
				container.setBorder(containerElement.get("bdr").asText());
			}
			
			// border color: bdrCol
			if (containerElement.hasNonNull("bdrCol")) {
				container.setBorder_color(containerElement.get("bdrCol").asText());
			}
			
			// background: bg
			if (containerElement.hasNonNull("bg")) {
				// The background is handled before the container is saved, so anything the
				// background mapper sets on the container is part of the stored row.
				BackgroundMapper.parseBackground(session, replaceExisting, containerElement.get("bg"), container);
			}
			// The insert sets the container's generated key, which parseComponents then copies
			// into each component's ID_CONTAINER.
			if(replaceExisting){
				session.getContainerDao().insertOrReplace(container);
			}else{
				session.getContainerDao().insert(container);
			}
			if (containerElement.hasNonNull("components")) {
				parseComponents(containerElement.get("components"),container);
			}
		}
	}

	/**
	 * Parse the Components object
	 * 
	 * @param componentsNode The components {@link JsonNode}
	 * @param container the parent container
	 */
	private void parseComponents(final JsonNode componentsNode, final Container container) throws IOException {
		if(replaceExisting){
			// When replacing, components already tied to this container id are removed before the
			// new list is added.
			session.getComponentDao().queryBuilder().where(ComponentDao.Properties.IdContainer.eq(container.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
		}
		final ArrayNode components_node = (ArrayNode) componentsNode;
		final Iterator<JsonNode> componentsIterator = components_node.elements();
		while (componentsIterator.hasNext()) {
			final JsonNode componentsElement = componentsIterator.next();
			final Component component = new Component();
			// The container was inserted first, so its id is set here.
			component.setIdContainer(container.getId());
			// margin : mg
			if (componentsElement.hasNonNull("mg")) {
				component.setMargin(componentsElement.get("mg").asText());
			}

			// width : w
			if (componentsElement.hasNonNull("w")) {
				component.setWidth(componentsElement.get("w").asText());
			}

			// border : bdr
			if (componentsElement.hasNonNull("bdr")) {
				component.setBorder(componentsElement.get("bdr").asText());
			}

			// border color: bdrCol
			if (componentsElement.hasNonNull("bdrCol")) {
				component.setBorder_color(componentsElement.get("bdrCol").asText());
			}

			// type: tp
			if (componentsElement.hasNonNull("tp")) {
				// tp picks how the "data" node is read later: 1 and 2 expect an array, 8 a single
				// object.
				component.setType(componentsElement.get("tp").asInt());
			}
			// Rotation: rot
			if (componentsElement.hasNonNull("rot")) {
				component.setRotation(componentsElement.get("rot").asInt());
			}
			
			// data display: dataDisp
			if (componentsElement.hasNonNull("dataDisp")) {
				component.setData_display(componentsElement.get("dataDisp").asInt());
			}

			//redirect
			if (componentsElement.hasNonNull("r")) {
				session.getRedirectDao().queryBuilder().where(RedirectDao.Properties.IdComponent.eq(component.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
				// The redirect is stored before the component so its generated id can go into the
				// component row; a null result leaves IdRedirect unset.
				Redirect redirect = parseRedirect(componentsElement.get("r"));
				if(redirect!=null){
					session.getRedirectDao().insertInTx(redirect);
					component.setIdRedirect(redirect.getId());
				}
			}
			// header
			if (componentsElement.hasNonNull("header")) {
				// Header and footer are stored before the component is written, so their ids are
				// set on the component in time to be saved with it.
				parseHeader(componentsElement.get("header"),component);
			}
			
			//FOOTER
			if (componentsElement.hasNonNull("footer")) {
				parseFooter(componentsElement.get("footer"),component);
			}

			
			if(replaceExisting){
				session.getComponentDao().insertOrReplace(component);
			}else{
				session.getComponentDao().insert(component);
			}

			// data
			if (componentsElement.hasNonNull("data")) {
				// Data is parsed after the insert because each data item copies component.getId()
				// as its owner.
				parseData(componentsElement.get("data"),component);
			}

		}
	}
	
	/**
	 * Parse an header
	 * @param node {@link JsonNode} of the header
	 * @param component the component the header belongs to
	 */
	private void parseHeader(final JsonNode node, final Component component) throws IOException {
		// When replacing, headers already linked to this component id are deleted first.
		if(replaceExisting){
			session.getComponentHeaderDao().queryBuilder().where(ComponentHeaderDao.Properties.IdComponent.eq(component.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
		}
		final ComponentHeader header = new ComponentHeader();
		//text header
		if (node.hasNonNull("tx")) {
			header.setTxt(node.get("tx").asText());
		}
		//text color header
		if (node.hasNonNull("c")) {
			// The header's text colour key is "c"; the footer uses "fc".
			header.setTxtCol(node.get("c").asText());
		}
		//background color header
		if (node.hasNonNull("bg")) {
			header.setBgCol(node.get("bg").asText());
		}
		//position header
		if (node.hasNonNull("p")) {
			header.setPosition(node.get("p").asInt());
		}

		//redirect header
		if (node.hasNonNull("r")) {
			session.getRedirectDao().queryBuilder().where(RedirectDao.Properties.IdComponentHeader.eq(header.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
			Redirect redirect = parseRedirect(node.get("r"));
			if(redirect!=null){
				session.getRedirectDao().insertInTx(redirect);
				header.setIdRedirect(redirect.getId());
			}
		}
		// The header is saved before its id is copied, because the insert is what gives it a key.
		if(replaceExisting){
			session.getComponentHeaderDao().insertOrReplace(header);
		}else{
			session.getComponentHeaderDao().insert(header);
		}
		// Only the component object is changed here; the caller's later insert persists this link.
		component.setIdComponentHeader(header.getId());
	}
	
	
	/**
	 * Parse an footer
	 * @param node {@link JsonNode} of the footer
	 * @param component the component the footer belongs to
	 */
	private void parseFooter(final JsonNode node, final Component component) throws IOException {
		if(replaceExisting){
			session.getComponentFooterDao().queryBuilder().where(ComponentFooterDao.Properties.IdComponent.eq(component.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
		}
		final ComponentFooter footer = new ComponentFooter();
		//text footer
		if (node.hasNonNull("tx")) {
			footer.setTxt(node.get("tx").asText());
		}
		//text color footer
		if (node.hasNonNull("fc")) {
			// Footer text colour comes from "fc", unlike the header's "c".
			footer.setTxtCol(node.get("fc").asText());
		}
		//background color footer
		if (node.hasNonNull("bg")) {
			footer.setBgCol(node.get("bg").asText());
		}
		//position footer
		if (node.hasNonNull("p")) {
			footer.setPosition(node.get("p").asInt());
		}

		//redirect footer
		if (node.hasNonNull("r")) {
			session.getRedirectDao().queryBuilder().where(RedirectDao.Properties.IdComponentFooter.eq(footer.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
			Redirect redirect = parseRedirect(node.get("r"));
			if(redirect!=null){
				session.getRedirectDao().insertInTx(redirect);
				footer.setIdRedirect(redirect.getId());
			}
		}

		if(replaceExisting){
			session.getComponentFooterDao().insertOrReplace(footer);
		}else{
			session.getComponentFooterDao().insert(footer);
		}
		
		// As with the header, the caller's insert of the component stores this footer id.
		component.setIdComponentFooter(footer.getId());
	}

	
	/**
	 * Parse the Data
	 * 
	 * @param dataRotation the data node
	 * @param component the component the data belongs to
	 */
	private void parseData(final JsonNode dataRotation, final Component component) {
		if(replaceExisting){
			// Old data rows are deleted whenever replaceExisting is set, even when the component
			// type below leads to no new data.
			session.getComponentDataDao().queryBuilder().where(ComponentDataDao.Properties.IdComponent.eq(component.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
		}
		
		// A component with no "tp" gets -1, so its data node is ignored. Example: tp 2 with a
		// three-element array stores three ComponentData rows; tp 5 stores none.
		int componentType = component.getType() != null ? component.getType() : -1;
		// types 1 and 2 carry an array of data items
		if (componentType == 1 || componentType == 2) {
			// For types 1 and 2 the node must be an array; a non-array node fails on this cast.
			final ArrayNode array_node = (ArrayNode) dataRotation;
			final Iterator<JsonNode> dataIterator = array_node.elements();
			while (dataIterator.hasNext()) {
				parseDataItem(dataIterator.next(), component, componentType);
			}
		} else if (componentType == 8) {
			// The Agenda: a single data item
			parseDataItem(dataRotation, component,componentType);
		}
	}
	
	
	/**
	 * Parse a Data Item object
	 * 
	 * @param data {@link JsonNode}.
	 * @param component the component the item belongs to
	 */
	private void parseDataItem(final JsonNode data, final Component component, int typeComponent) {
		final ComponentData componentData = new ComponentData();
		// Each item points to its component by the component's generated id.
		componentData.setIdComponent(component.getId());
		// Module Id: modId
		if (data.hasNonNull("modId")) {
			componentData.setModuleId(data.get("modId").asText());
		}

		// Time: t
		if (data.hasNonNull("t")) {
			componentData.setTime(data.get("t").asInt());
		}
		// Transition: tr
		if (data.hasNonNull("tr")) {
			componentData.setTransition(data.get("tr").asInt());
		}
		// Resource: res
		if (data.hasNonNull("res")) {
			componentData.setResource(data.get("res").asText());
		}
		// Repeat: rp
		if (data.hasNonNull("rp")) {
			componentData.setRepeat(data.get("rp").asBoolean());
		}
		// Repeat Height: rpH
		if (data.hasNonNull("rpH")) {
			componentData.setRepeatHeight(data.get("rpH").asInt());
		}
		// Type: tp
		if (data.hasNonNull("tp")) {
			componentData.setType(data.get("tp").asInt());
		}
		// Text: tx
		if (data.hasNonNull("tx")) {
			componentData.setText(data.get("tx").asText());
		}
		// Size: sz
		if (data.hasNonNull("sz")) {
			componentData.setSize(data.get("sz").asInt());
		}
		// Text Color: c
		if (data.hasNonNull("c")) {
			componentData.setTextCol(data.get("c").asText());
		}
		// Order Asc orderAsc
		if (data.hasNonNull("orderAsc")) {
			componentData.setOrderAsc(data.get("orderAsc").asBoolean());
		}
		// Order Type orderTp
		if (data.hasNonNull("orderTp")) {
			componentData.setOrderTp(data.get("orderTp").asInt());
		}
		if (data.hasNonNull("d")) {
			// d is read as an integer and stored as the display-date setting.
			componentData.setDisplayDate(data.get("d").asInt());
		}

		
		// redirect
		if (data.hasNonNull("r")) {
			session.getRedirectDao().queryBuilder().where(RedirectDao.Properties.IdComponent.eq(componentData.getId())).buildDelete().executeDeleteWithoutDetachingEntities();


			// A failing redirect must not abort the parsing of the item
			try {
				// Any exception from binding or inserting the redirect is swallowed; the item is
				// still saved, just without IdRedirect.
				Redirect redirect = parseRedirect(data.get("r"));
				if(redirect!=null){
					session.getRedirectDao().insertInTx(redirect);
					componentData.setIdRedirect(redirect.getId());
				}
				
			} catch (Exception e) {
				// Do nothing, exception only to avoid crash
			}
		}
		
		if (data.hasNonNull("design")) {
			// The design is stored before the data item so its id is part of the row written
			// below.
			parseDesign(data.get("design"), componentData, typeComponent);
		}
		if (replaceExisting) {
			// Items are written one at a time, so a failure partway leaves earlier items of the
			// same array stored.
			session.getComponentDataDao().insertOrReplace(componentData);
		}else{
			session.getComponentDataDao().insert(componentData);
		}
		
	}
	
	/**
	 * Parse the Design object for agenda
	 * 
	 * @param design
	 */
	private void parseDesign(JsonNode design,
			ComponentData componentData, int componentType) {
		// Only type 8 components get an agenda design; a "design" node on any other type is
		// ignored.
		if (componentType == 8) {
			final AgendaDesign agendaDesign = new AgendaDesign();
			agendaDesign.setIdComponentData(componentData.getIdComponent());
			// bgCoreCol
			if (design.hasNonNull("bgCoreCol")) {
				agendaDesign.setBgCoreCol(design.get("bgCoreCol").asText());
			}

			// bgEvenCol
			if (design.hasNonNull("bgEvenCol")) {
				agendaDesign.setBgEvenCol(design.get("bgEvenCol").asText());
			}

			// txtEvenCol
			if (design.hasNonNull("txtEvenCol")) {
				agendaDesign.setTxtEvenCol(design.get("txtEvenCol").asText());
			}

			// bgOddCol
			if (design.hasNonNull("bgOddCol")) {
				agendaDesign.setBgOddCol(design.get("bgOddCol").asText());
			}

			// txtOddCol
			if (design.hasNonNull("txtOddCol")) {
				agendaDesign.setTxtOddCol(design.get("txtOddCol").asText());
			}

			// txtEvenDate
			if (design.hasNonNull("txtEvenDate")) {
				agendaDesign.setTxtEvenDate(design.get("txtEvenDate").asText());
			}

			// txtOddDate
			if (design.hasNonNull("txtOddDate")) {
				agendaDesign.setTxtOddDate(design.get("txtOddDate").asText());
			}

			// dispDate
			if (design.hasNonNull("dispDate")) {
				// dispDate and rDate are booleans; the other design fields are kept as text.
				agendaDesign.setDispDate(design.get("dispDate").asBoolean());
			}

			// rDate
			if (design.hasNonNull("rDate")) {
				agendaDesign.setRDate(design.get("rDate").asBoolean());
			}
			// Stored before the link below because the insert gives the design its key.
			if (replaceExisting) {
				session.getAgendaDesignDao().insertOrReplace(agendaDesign);
			}else{
				session.getAgendaDesignDao().insert(agendaDesign);
			}
			
			// The data item is saved by the caller after this returns, so this id lands in its
			// row.
			componentData.setIdAgendaDesign(agendaDesign.getId());
		}
	}
	
	/**
	 * Binds the redirect node to a Redirect with the base mapper's Jackson objectMapper; binding
	 * errors surface as IOException to the caller.
	 */
	private Redirect parseRedirect(final JsonNode node) throws IOException {
		return objectMapper.treeToValue(node, Redirect.class);
	}
	
}

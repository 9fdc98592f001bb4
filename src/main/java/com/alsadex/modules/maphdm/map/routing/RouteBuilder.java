/*
 * Splits a router path into RouteSegments and gives each segment 3D vertices. Edge k joins
 * nodes[k] and nodes[k+1], so the edge array must hold at least one fewer entry than the node
 * array. While walking the path the builder keeps one open segment, the running weight, the
 * current floor and a flag for a run of floor changes. It closes the segment and opens a new one
 * when the path settles on one floor, changes edge type during a run, or enters a different room.
 */
package com.alsadex.modules.maphdm.map.routing;

import com.hdm_i.dm.android.mapcore.MapView;
import com.hdm_i.dm.android.mapcore.Scene;
import com.hdm_i.dm.android.routing.Router;

import java.util.ArrayList;
import java.util.List;

public class RouteBuilder {
    public static List<RouteSegment> buildSegments (Scene scene, List<Router.Point> nodes,
    												List<Router.Edge> edges) {
    	if (nodes == null || edges == null)
    		return new ArrayList<RouteSegment>();
    	
    	return buildSegments(scene, 
    			nodes.toArray(new Router.Point[nodes.size()]),
    			edges.toArray(new Router.Edge[edges.size()]));
    }
    
	public static List<RouteSegment> buildSegments(Scene scene, Router.Point[] nodes,
												Router.Edge[] edges) {
		 List<RouteSegment> result = new ArrayList<RouteSegment>();
	        int numNodes = nodes.length;

	        if (numNodes < 2)
	        	return result;	        
	        
	        RouteSegment segment = new RouteSegment();
	        result.add(segment);	      
	        // Two nodes make one segment carrying the single edge's weight and type, with its room
	        // set from the last node.
	        if (numNodes == 2) {
	        	// One Route-segment, with one edge:
	            for (Router.Point node: nodes)
	            	segment.addPoint(node);
	            
	            segment.setWeight(edges[0].getWeight());
	            segment.setStartFloor(nodes[0].getFloor());
		        segment.setType(edges[0].getType());
	            
	            segment.setRoom(findBuilding(scene, nodes[numNodes - 1])); 
	        }
	        else {	        
		        Router.Point node = nodes [0];
		        Router.Edge edge = edges[0];		        
		        segment.addPoint(node);		        
		        
		        int nodeLevel = node.getFloor();
		        segment.setStartFloor(nodeLevel);
		        int nodeType = edge.getType();
		        Long prevRoom = findRoom(scene, node);
		        int outerIndexP=1;
		        int outerIndexE=0;
		        
		        double weight = 0;	  	        		        
		        boolean isRouteBetweenBuildings = false;
		        
		        // i counts the remaining steps down to 1 while outerIndexP walks nodes 1..n-1 and
		        // outerIndexE walks edges 0..n-2, so i == 1 marks the last step.
		        for (int i = numNodes - 1; i > 0; i--, outerIndexP++, outerIndexE++) {
		        	Router.Point nextNode = nodes[outerIndexP];
		        	Router.Edge nextEdge = edges[outerIndexE];
		        	weight += nextEdge.getWeight();
		        	int nextNodeLevel = nextNode.getFloor();
		        	int nextNodeType = nextEdge.getType();
		        	Long currRoom = findRoom(scene, nextNode);
		        	        	
		            if (nextNodeLevel != nodeLevel) {
		                // The first floor change of a run does not split; it marks the run and
		                // stamps the segment with the start floor and this edge's type. A later
		                // floor change with another edge type closes the segment at the current
		                // floor and starts a new one at the previous node.
		                if (!isRouteBetweenBuildings) {
		                    nodeType = nextNodeType;
		                    isRouteBetweenBuildings = true;	  
		                    segment.setStartFloor(nodeLevel);	  
		                    segment.setType(nextNodeType);		                    
		                }
		                else if (nextNodeType != nodeType) {
		                	segment.setEndFloor(nodeLevel);	 
		                    segment = new RouteSegment();
		                    result.add(segment);
		                    segment.addPoint(node);
		                    
		                    segment.setStartFloor(nodeLevel);	 
		                    segment.setType(nextNodeType);
		                    nodeType = nextNodeType;		                    
		                    weight = nextEdge.getWeight();
		                }
		                nodeLevel = nextNodeLevel; 
		            }
		            else if (isRouteBetweenBuildings){	  
		            	segment.setEndFloor(nodeLevel);		            	
		            	segment = new RouteSegment();
		            	result.add(segment);	
		            	segment.addPoint(node);	
		                isRouteBetweenBuildings = false;
		                segment.setStartFloor(nodeLevel);
		                weight = nextEdge.getWeight();
		            } else if (currRoom != null && !currRoom.equals(prevRoom)) {  
		            	segment.setPreviousRoom(prevRoom);    
		            	segment.setNextRoom(currRoom);        
			        	
		                // Except on the last step, the room boundary point ends this segment and
		                // also becomes the first point of the next one, whose weight restarts at
		                // zero because that edge was already counted.
		                if ( i > 1) {
		                	segment.addPoint(nextNode);
		                	segment.setWeight(weight);
		                    segment = new RouteSegment();
		                    result.add(segment);
		                    segment.setStartFloor(nodeLevel);
		                    weight = 0.0;
		                }
		            }		
		            segment.addPoint(nextNode);
	            	segment.setWeight(weight);  
	            	
	            	// prevRoom only moves when a room is found, so a node outside any room does
	            	// not trigger a room change at the next node.
	            	if (currRoom != null)
	            		prevRoom = currRoom;                   
		            
		            node = nextNode;
		            
		        }     
		        segment.setRoom(findBuilding(scene, nodes[nodes.length - 1]));		        
	        }
	    
	        
	        for (RouteSegment seg : result)
	        	seg.computeVertices(scene); 
	        
	        return result;
			
	}
	
	 /**
	  * Returns the geo id of the first ray hit on the point's floor with the given type, or null
	  * if the ray returns nothing or nothing matches; findBuilding passes type 6 and findRoom type
	  * 0.
	  */
	 private static Long findGeoIdOf(Scene scene, Router.Point geoPoint, int geotype) {
	      Long geoId = null;
	      Scene.PointInfo[] points = scene.traceVerticalRay((float)geoPoint.getX(), (float)geoPoint.getY());
	      if (points != null) {
	          for (Scene.PointInfo pi : points) {
	        	  if(pi.getLevel() == geoPoint.getFloor() && (pi.getType() == geotype)) {
	        		  geoId = Long.valueOf(pi.getGeoId()); 
	        		  break;
	        	  }
	          }
	      }	    
	      return geoId;
	 }
	 
	 private static Long findBuilding(Scene scene, Router.Point geoPoint) {		       
	      return findGeoIdOf(scene, geoPoint, 6);
	 }	
	 
	 private static Long findRoom(Scene scene, Router.Point geoPoint) {		       
	      return findGeoIdOf(scene, geoPoint, 0);
	 }		 
    
	public static  class RouteSegment {
		   Long room = null;
		   Long previousRoom = null;
		   Long nextRoom = null;
		   int startFloor;
		   int endFloor;
		   
		   private ArrayList<Router.Point> points = new ArrayList<Router.Point>();

		   private ArrayList<MapView.Vec3> vertices = new ArrayList<MapView.Vec3>();
		   
		   private double weight;
		   private int type;
		     
		   public List<Router.Point> getPoints() {
			   return points;
		   }

		   public List<MapView.Vec3> getVertices() {
			   return vertices;
		   }
		   
		   public  void computeVertices(Scene scene) {		
		       if (points!=null) {
		    	   float z;
		    	   
		           // With a null scene the previous vertex list is kept unchanged.
		           if(scene != null) {
		               vertices = new ArrayList<MapView.Vec3>(points.size());
		               for(Router.Point point: points) {
		            	   final float gx = (float)point.getX(), gy = (float)point.getY();
	            		   // Default height is ten units per floor plus 4.1, so floor 2 gives
	            		   // 24.1. A ray hit on the segment's start floor replaces it with that
	            		   // hit's z plus 0.5, for every point in the segment.
	            		   z = (float)(point.getFloor() * 10)+ 4.1f;
		            	   
		            	   Scene.PointInfo[] points = scene.traceVerticalRay(gx, gy);
		                   if(points != null) {
		                	   for(Scene.PointInfo p: points) {
		                		   if(p.getLevel() == startFloor) {
		                			   z = p.getZ() + 0.5f;
		                			   break;
		                		   }
		                	   }
		                   }
		                   
		                   MapView.Vec3 v = new MapView.Vec3(gx,gy,z);
		                   vertices.add(v);
		               }
		           }
		      }
		  }

		   
		   
		   RouteSegment() {
			   
		   }
	     
	     void setWeight(double weight) {
		    this.weight = weight;
		 }
	     
	     void setType(int type) {
	    	this.type = type;
	     }
	    
	     void setRoom(Long room) {
		   this.room = room;
		 }
		 
	     void setPreviousRoom(Long prevRoom) {
	    	this.previousRoom = prevRoom;
		 }
	     
	     void setStartFloor(int level) {
	    	this.startFloor = level;
		 }
	     void setNextRoom(Long nextRoom) {
		    this.nextRoom = nextRoom;
		 }
	     
	     void setEndFloor(int level) {
	 	    this.endFloor= level;
		 }
		 
	     
		 void addPoint(Router.Point node) {
		   this.points.add(node);
		 }
		 
		 /**
		  * Building prints nextRoom then previousRoom, and Floor prints endFloor then startFloor.
		  */
		 @Override
		 public String toString() {
			 return "{ Type: " + type + "; Weight: " + weight + "; Room:" + room
					   +"; Building:" + nextRoom+ ","+ previousRoom+ "; Floor:" + endFloor+ ","+ startFloor+ "}" ;
		 }
   }
    
 
}

/*
 * Runs on its own thread to build a data-row model for a service URL, store it on disk, and report
 * the outcome to a listener. run() works in a fixed order: it maps the type string to a model
 * class and constructs it from the URL, writes the model to a file named after the key, then calls
 * onCacheReady or onCacheError. A type that matches no branch leaves the model null, so nothing is
 * written and an error is reported. Any exception thrown along the way is routed to onException,
 * which logs it and reports the error together with the URL and type.
 */
package com.zalralor.dataaccess;

import android.util.Log;

import com.zalralor.app_4412.attendees.AttendeesModel;
import com.zalralor.app_4412.badges.BadgesModel;
import com.zalralor.app_4412.badges.BadgesPreviewModel;
import com.zalralor.app_4412.categories.CategoriesModel;
import com.zalralor.app_4412.fanwall.CommentsModel;
import com.zalralor.app_4412.features.FeaturesModel;
import com.zalralor.app_4412.geofencing.GeoFencingModel;
import com.zalralor.app_4412.goldenticket.GoldenTicketModel;
import com.zalralor.app_4412.home.HomeModel;
import com.zalralor.app_4412.interactivemap.InteractiveMapModel;
import com.zalralor.app_4412.items.ExtrasModel;
import com.zalralor.app_4412.items.ItemsModel;
import com.zalralor.app_4412.locations.LocationsModel;
import com.zalralor.app_4412.menus.MenusItemModel;
import com.zalralor.app_4412.menus.MenusModel;
import com.zalralor.app_4412.menus.MenusSectionModel;
import com.zalralor.app_4412.music.DiscographyModel;
import com.zalralor.app_4412.music.MusicModel;
import com.zalralor.app_4412.news.NewsModel;
import com.zalralor.app_4412.photos.PhotocardsModel;
import com.zalralor.app_4412.photos.PhotosModel;
import com.zalralor.app_4412.polls.PollsModel;
import com.zalralor.app_4412.recentactivity.RecentActivityModel;
import com.zalralor.app_4412.sports.AthleteModel;
import com.zalralor.app_4412.topusers.TopUsersModel;
import com.zalralor.app_4412.tour.TourDetailModel;
import com.zalralor.app_4412.tour.TourGoingUsersModel;
import com.zalralor.app_4412.tour.TourModel;
import com.zalralor.app_4412.tour.TourPhotosModel;
import com.zalralor.app_4412.user.FriendsModel;
import com.zalralor.app_4412.user.MessagesModel;
import com.zalralor.app_4412.user.UserProfileModel;
import com.zalralor.app_4412.videos.LivestreamModel;
import com.zalralor.app_4412.videos.PlaylistModel;
import com.zalralor.app_4412.videos.UstreamModel;
import com.zalralor.app_4412.videos.VideosModel;
import com.zalralor.events.OnNetworkDataListener;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.FileSystemAccessor;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;
import com.zalralor.models.FavoritesModel;
import com.zalralor.models.InAppPurchaseListModel;
import com.zalralor.models.LinksModel;
import com.zalralor.models.SearchModel;
import com.zalralor.models.StoreModel;
import com.zalralor.models.UpdatesModel;

/**
 * Builds the data model for a service url and places the resulting data model on the callback as well as disk if possible.
 *
 */
public class DataThreadNetwork extends Thread {

	/**
	 * Serves both as the log tag and as the prefix of the thread name built in the constructor.
	 */
	public static final String TAG = DataThreadNetwork.class.getName();
	
	private String url;
	private String type;
	private OnNetworkDataListener callback;
	private AbstractDataRowModel dataModel;
	/**
	 * Has two roles: String.valueOf turns it into the cache file name, and it is handed back on
	 * every listener call so the caller can match the reply to its request.
	 */
	private Integer key;
	/**
	 * Opaque value passed back unchanged to every listener call, on success and on each error
	 * path.
	 */
	private Object arg;
	
	/**
	 * Constructor
	 * 
	 * @param String svcUrl : url of service
	 * @param String type : model type
	 * @param OnNetworkDataListener callback : callback for the cache result.
	 * @param Integer key : the key for the callback.
	 * @param Object arg
	 */
	public DataThreadNetwork(String svcUrl, String type, OnNetworkDataListener callback, Integer key, Object arg) {
		// The thread name is built from TAG and the type, so concurrent workers can be told apart
		// in thread listings.
		super(Strings.build(TAG, "->", type));
		url = svcUrl;
		this.type = type;
		this.callback = callback;
		this.key = key;
		this.arg = arg;
	}
	
	/** 
	 * Creates the model for the service URL, stores it in the disk cache
	 * and then it notifies the callback that the dataModel is ready.
	 */
	public void run() {
		try {
			// The chain calls equals on type, so a null type throws NullPointerException; the
			// general catch below turns that into an onCacheError. Several type strings can share
			// one model class; for example, "Speakers" and "Directory" both build an ItemsModel.
			if (type.equals("Roster")) {
				dataModel = new AthleteModel(url);
				
			} else if (type.equals("Attendees")) {
				dataModel = new AttendeesModel(url);
				
			} else if (type.equals("Badges")) {
				dataModel = new BadgesModel(url);
				
			} else if (type.equals("BadgesDetail")) {
				dataModel = new BadgesPreviewModel(url);
				
			} else if (type.equals("Categories")) {
				dataModel = new CategoriesModel(url);
				
			} else if (type.equals("FanWall") ||
					type.equals("Comments") ||
					type.equals("CommentsReplies")	) {
				dataModel = new CommentsModel(url);
				
			} else if (type.equals("Discography") ||
					type.equals("DiscographyDetail")	) {
				dataModel = new DiscographyModel(url);
				
			} else if (type.equals("Extras")	) {
				dataModel = new ExtrasModel(url);
				
			} else if (type.equals("Favorites") ) {
				dataModel = new FavoritesModel(url);
				
			} else if (type.equals("Features") ||
					type.equals("FeaturesCategories"))	{
				dataModel = new FeaturesModel(url);
				
			} else if (type.equals("Friends") ) {
				dataModel = new FriendsModel(url);
				
			} else if (type.equals("GeoFencing") ) {
				dataModel = new GeoFencingModel(url);
				
			} else if (type.equals("GoldenTicketDialog") ) {
				dataModel = new GoldenTicketModel(url);
				
			} else if (type.equals("Home") ) {
				dataModel = new HomeModel(url);
				
			} else if (type.equals("Items") ||
					type.equals("ItemsDetail") ||
					type.equals("Speakers") ||
					type.equals("Directory"))	{
				dataModel = new ItemsModel(url);
		
			} else if (type.equals("InAppPurchaseList") ) {
				dataModel = new InAppPurchaseListModel(url);
	
			} else if (type.equals("Links") ) {
				dataModel = new LinksModel(url);
		
			} else if (type.equals("Livestream") ) {
				dataModel = new LivestreamModel(url);
		
			} else if (type.equals("Locations") ||
					type.equals("LocationsDetail"))	{
				dataModel = new LocationsModel(url);
			
			} else if (type.equals("Menus") ) {
				dataModel = new MenusModel(url);
			
			} else if (type.equals("MenusItemDetail") ) {
				dataModel = new MenusItemModel(url);
			
			} else if (type.equals("MenusSection") ) {
				dataModel = new MenusSectionModel(url);
			} else if (type.equals("Messages") || type.equals("MessagesReplies")) {
				dataModel = new MessagesModel(url);
			
			} else if (type.equals("Music") ||
					type.equals("MusicDetail") )	{
				dataModel = new MusicModel(url);
			} else if (type.equals("News")  ||
					type.equals("NewsDetail")  ||
					type.equals("Twitter") ||
					type.equals("TwitterDetail")){
				dataModel = new NewsModel(url);
			
			} else if (type.equals("PhotocardsGallery") ) {
				dataModel = new PhotocardsModel(url);
			
			} else if (type.equals("Photos") ) {
				dataModel = new PhotosModel(url);
			} else if (type.equals("Playlist") ) {
				dataModel = new PlaylistModel(url);
			} else if(type.equals("Polls") || type.equals("PollsDetail")) {
				dataModel = new PollsModel(url);
			
			} else if (type.equals("RecentActivity") ) {
				dataModel = new RecentActivityModel(url);
			
			} else if (type.equals("SearchResults") ) {
				dataModel = new SearchModel(url);
			} else if (type.equals("Store") ) {
				dataModel = new StoreModel(url);
			
			} else if (type.equals("TopUsers") ) {
				dataModel = new TopUsersModel(url);
			
			} else if (type.equals("Tour") || type.equals("Sessions") )	{
				dataModel = new TourModel(url);
			
			} else if (type.equals("TourGoingUsers") )	{
				dataModel = new TourGoingUsersModel(url);
			} else if (type.equals("TourPhotos") )	{
				dataModel = new TourPhotosModel(url);
			} else if (type.equals("TourDetail") )	{
				dataModel = new TourDetailModel(url);
			} else if (type.equals("Updates") ) {
				dataModel = new UpdatesModel(url);
			
			} else if (type.equals("InteractiveMapPreload")) {
				dataModel = new InteractiveMapModel(url);
			} else if (type.equals("UserProfile") ||
					type.equals("UserAccount")) {
				dataModel = new UserProfileModel(url);
			} else if (type.equals("Ustream")) {
				dataModel = new UstreamModel(url);
			} else if (type.equals("Videos") ||
					type.equals("VideosDetail")) {
				dataModel = new VideosModel(url);
			} 
			
			// The file name is the decimal key, so key 42 gives "42". A null key goes through
			// String.valueOf(Object) and gives the literal "null".
			String fileName = String.valueOf(key);
			FileSystemAccessor files = FileSystemAccessor.get();
			
			// Only a model that was built is written. The outcome of the write never blocks the
			// callback below, so the listener still receives the model even when both writes fail.
			if (dataModel != null) {
				boolean putSuccess = files.putObjectToFile(fileName, dataModel);
				
				// A failed write gets exactly one retry. A second failure is only logged, and run
				// carries on to the listener.
				if (!putSuccess) {
					Log.e(TAG, Strings.build("FAILURE PUT TO DISK. retrying for type -> ", dataModel.getClass().getName()));
					putSuccess = files.putObjectToFile(fileName, dataModel);
					if (!putSuccess) {
						Log.e(TAG, Strings.build("aborting for type -> ", dataModel.getClass().getName()));
					} 
				}
			}

			// Without a listener, the thread's only visible effect is the file written above.
			if (callback != null) {
				if (dataModel == null) {
					Log.e(TAG, Strings.build("DataModel is Null", ", make sure the right model type (", type, ") was set."));
					// On this path and the "Zero Records" path, the listener receives the file
					// name in both the third and fourth argument positions, where the success path
					// passes url and type.
					callback.onCacheError(new Exception("DataModel is Null"), key, fileName, fileName, arg);
					
				} else if (Utils.isEmpty(dataModel.getData()) && !dataModel.isDataReadyForced()) {
					// An empty data set is reported as an error, unless the model reports
					// isDataReadyForced, in which case it falls through to onCacheReady.
					callback.onCacheError(new Exception("Zero Records"), key, fileName, fileName, arg);
					
				} else {
					// Success path: the listener gets the built model along with the original url,
					// type and arg.
					callback.onCacheReady(dataModel, key, url, type, arg);
				}		
			}

		} catch (ClassCastException cce) {
			// Must come before the general catch, because ClassCastException is a subclass of
			// Exception. The logged message names the type that was being built.
			onException(Strings.build("CLASS CAST EXCEPTION for type->", type), cce);
			
		} catch (Exception e) {
			// This also catches exceptions thrown inside the listener's own onCacheReady, so that
			// listener can then receive an onCacheError for the same request.
			onException("General Exception caught in DataThreadNetwork", e);
		}
	}
	
	/**
	 * Shared handler for exceptions raised anywhere in run: it logs the message with the stack
	 * trace, then notifies the listener if there is one.
	 */
	private void onException(String message, Exception e) {
		Log.e(TAG, message, e);
		if (callback != null) {
			// Unlike the null-model and empty-data paths, this passes url and type rather than the
			// file name, so listeners cannot rely on a single argument layout for errors.
			callback.onCacheError(e, key, url, type, arg);
		}	
	}
}

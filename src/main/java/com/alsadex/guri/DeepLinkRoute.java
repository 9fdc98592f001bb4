/*
 * Maps each deep link name to the action type that handles it. UriRouter registers one instance of
 * each route and appends getName to its path prefixes as the last path segment. It then calls
 * createAction on the matching route to get a fresh action for that link. The type parameter ties
 * each route to its action's params class, so a route can only produce an action whose parseParams
 * yields those params.
 */
package com.alsadex.guri;

public interface DeepLinkRoute<T> {

    /**
     * Returns a new action on each call, since actions keep per-link state (URI, event id, params)
     * that is set during parsing.
     */
    DeepLinkAction<T> createAction();

    /**
     * This name must equal the last path segment of a link for the route to match.
     */
    String getName();

    /**
     * "notification" links produce a NotificationGuri.
     */
    class NotificationRoute implements DeepLinkRoute<NotificationGuri.NotificationParams> {

        @Override
        public DeepLinkAction<NotificationGuri.NotificationParams> createAction() {
            return new NotificationGuri();
        }

        @Override
        public String getName() {
            return "notification";
        }

    }

    class ModuleRoute implements DeepLinkRoute<ModuleDeepLink.ModuleParams> {

        @Override
        public DeepLinkAction<ModuleDeepLink.ModuleParams> createAction() {
            return new ModuleDeepLink();
        }

        @Override
        public String getName() {
            return "module";
        }

    }

    class LnsDetailsRoute implements DeepLinkRoute<LnsDetailsAction.LnsDetailsParams> {

        @Override
        public DeepLinkAction<LnsDetailsAction.LnsDetailsParams> createAction() {
            return new LnsDetailsAction();
        }

        @Override
        public String getName() {
            return "lnsDetails";
        }

    }

    class LnsListRoute implements DeepLinkRoute<LnsListAction.LnsListParams> {

        @Override
        public DeepLinkAction<LnsListAction.LnsListParams> createAction() {
            return new LnsListAction();
        }

        @Override
        public String getName() {
            return "lnsList";
        }

    }

    /**
     * The "splash" name is served by TrackingGuri, so the route name and the action name differ;
     * search by the name string when tracing a link.
     */
    class SplashRoute implements DeepLinkRoute<TrackingGuri.TrackingParams> {

        @Override
        public DeepLinkAction<TrackingGuri.TrackingParams> createAction() {
            return new TrackingGuri();
        }

        @Override
        public String getName() {
            return "splash";
        }

    }

    class YouAreHereRoute implements DeepLinkRoute<YouAreHereGuri.YouAreHereParams> {

        @Override
        public DeepLinkAction<YouAreHereGuri.YouAreHereParams> createAction() {
            return new YouAreHereGuri();
        }

        @Override
        public String getName() {
            return "youAreHere";
        }

    }

    class ProfileBadgeRoute implements DeepLinkRoute<ProfileBadgeGuri.ProfileBadgeParams> {

        @Override
        public DeepLinkAction<ProfileBadgeGuri.ProfileBadgeParams> createAction() {
            return new ProfileBadgeGuri();
        }

        @Override
        public String getName() {
            return "profileBadge";
        }

    }

    class ProfileMenuRoute implements DeepLinkRoute<ProfileMenuGuri.ProfileMenuParams> {

        @Override
        public DeepLinkAction<ProfileMenuGuri.ProfileMenuParams> createAction() {
            return new ProfileMenuGuri();
        }

        @Override
        public String getName() {
            return "profileMenu";
        }

    }

    class ProfileViewRoute implements DeepLinkRoute<ProfileViewGuri.ProfileViewParams> {

        @Override
        public DeepLinkAction<ProfileViewGuri.ProfileViewParams> createAction() {
            return new ProfileViewGuri();
        }

        @Override
        public String getName() {
            return "profileView";
        }

    }

    /**
     * The path uses the plural "profileMessages", while the action is ProfileMessageGuri.
     */
    class ProfileMessagesRoute implements DeepLinkRoute<ProfileMessageGuri.ProfileMessageParams> {

        @Override
        public DeepLinkAction<ProfileMessageGuri.ProfileMessageParams> createAction() {
            return new ProfileMessageGuri();
        }

        @Override
        public String getName() {
            return "profileMessages";
        }

    }

    /**
     * Handles "attendeeMessages" links; its action checks for parsed params before launching.
     */
    class AttendeeMessagesRoute implements DeepLinkRoute<AttendeeMessagesAction.AttendeeMessagesParams> {

        @Override
        public DeepLinkAction<AttendeeMessagesAction.AttendeeMessagesParams> createAction() {
            return new AttendeeMessagesAction();
        }

        @Override
        public String getName() {
            return "attendeeMessages";
        }

    }

    /**
     * InvitationAction ignores its params, so an "invitation" link acts on the event id alone.
     */
    class InvitationRoute implements DeepLinkRoute<InvitationAction.InvitationParams> {

        @Override
        public DeepLinkAction<InvitationAction.InvitationParams> createAction() {
            return new InvitationAction();
        }

        @Override
        public String getName() {
            return "invitation";
        }

    }

    /**
     * For "room" links, RoomAction passes a null room id through when params are missing.
     */
    class RoomRoute implements DeepLinkRoute<RoomAction.RoomParams> {

        @Override
        public DeepLinkAction<RoomAction.RoomParams> createAction() {
            return new RoomAction();
        }

        @Override
        public String getName() {
            return "room";
        }

    }

    /**
     * "rdv" links go to MyAgendaRdvDeepLink.
     */
    class RdvRoute implements DeepLinkRoute<MyAgendaRdvDeepLink.RdvParams> {

        @Override
        public DeepLinkAction<MyAgendaRdvDeepLink.RdvParams> createAction() {
            return new MyAgendaRdvDeepLink();
        }

        @Override
        public String getName() {
            return "rdv";
        }

    }

    /**
     * The name is "mapHD", with "HD" in capitals.
     */
    class MapHdRoute implements DeepLinkRoute<MapHdAction.MapHdParams> {

        @Override
        public DeepLinkAction<MapHdAction.MapHdParams> createAction() {
            return new MapHdAction();
        }

        @Override
        public String getName() {
            return "mapHD";
        }

    }

    /**
     * "mapLocation" links look up a stored map location by booth id before opening a map.
     */
    class MapLocationRoute implements DeepLinkRoute<MapLocationAction.MapLocationParams> {

        @Override
        public DeepLinkAction<MapLocationAction.MapLocationParams> createAction() {
            return new MapLocationAction();
        }

        @Override
        public String getName() {
            return "mapLocation";
        }

    }

    /**
     * The path name is "lecteurQR", unlike the ScanQrCodeGuri action it creates.
     */
    class QrReaderRoute implements DeepLinkRoute<ScanQrCodeGuri.ScanQrCodeParams> {

        @Override
        public DeepLinkAction<ScanQrCodeGuri.ScanQrCodeParams> createAction() {
            return new ScanQrCodeGuri();
        }

        @Override
        public String getName() {
            return "lecteurQR";
        }

    }

    /**
     * "collect" links open a React screen through CollectAction.
     */
    class CollectRoute implements DeepLinkRoute<CollectAction.CollectParams> {

        @Override
        public DeepLinkAction<CollectAction.CollectParams> createAction() {
            return new CollectAction();
        }

        @Override
        public String getName() {
            return "collect";
        }

    }

}
